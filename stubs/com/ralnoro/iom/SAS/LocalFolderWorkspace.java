/*
 * Runs each call through java.io.File on the matching path under root; list keeps only entries
 * whose isDirectory equals folders, sorts their names, and returns null when listFiles does.
 */
package com.ralnoro.iom.SAS;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for a workspace server: its file service is a folder of this machine, which is "/"
 * to the callers.
 */
public class LocalFolderWorkspace implements IWorkspace {

   private String serverName;
   private File root;

   public LocalFolderWorkspace(String serverName, File root) {
      this.serverName = serverName;
      this.root = root;
   }

   private File file(String path) {
      return new File(root, path);
   }

   public String getServerName() {
      return serverName;
   }

   public String[] list(String path, boolean folders) {
      File[] entries = file(path).listFiles();
      if (entries == null) {
         return null;
      }
      List names = new ArrayList();
      for (int i = 0; i < entries.length; i++) {
         if (entries[i].isDirectory() == folders) {
            names.add(entries[i].getName());
         }
      }
      String[] result = (String[])names.toArray(new String[names.size()]);
      Arrays.sort(result);
      return result;
   }

   public boolean makeFolder(String path, String folderName) {
      return new File(file(path), folderName).mkdir();
   }

   public boolean rename(String path, String newName) {
      File item = file(path);
      return item.renameTo(new File(item.getParentFile(), newName));
   }

   public boolean delete(String path) {
      return file(path).delete();
   }

   public boolean move(String path, String toFolder) {
      File item = file(path);
      return item.renameTo(new File(file(toFolder), item.getName()));
   }
}
