package com.ralnoro.informationservices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Stand-in for an information service, which is not to be had here: it keeps its folders, some
 * of them flagged as system folders, and its items in memory. Paths start at the root "/".
 */
public class InformationService {

   private String serverName;
   private HashMap folders = new HashMap(); // folder path -> names of its folders
   private HashMap items = new HashMap();   // folder path -> names of its items
   private HashSet systemFolders = new HashSet();

   public InformationService(String serverName) {
      this.serverName = serverName;
      folders.put("/", new ArrayList());//$NON-NLS-1$
      items.put("/", new ArrayList());//$NON-NLS-1$
   }

   private static String child(String path, String name) {
      return path.endsWith("/") ? path + name : path + "/" + name;//$NON-NLS-1$ //$NON-NLS-2$
   }

   public String getServerName() {
      return serverName;
   }

   public void addFolder(String path, String folderName, boolean systemFolder) {
      ((List)folders.get(path)).add(folderName);
      String folderPath = child(path, folderName);
      folders.put(folderPath, new ArrayList());
      items.put(folderPath, new ArrayList());
      if (systemFolder) {
         systemFolders.add(folderPath);
      }
   }

   public void addItem(String path, String itemName) {
      ((List)items.get(path)).add(itemName);
   }

   /**
    * Returns the names of the folders, or of the items, in a folder; null when there is no such
    * folder.
    */
   public String[] list(String path, boolean listFolders) {
      List names = (List)(listFolders ? folders : items).get(path);
      return names == null ? null : (String[])names.toArray(new String[names.size()]);
   }

   public boolean isSystemFolder(String path) {
      return systemFolders.contains(path);
   }
}
