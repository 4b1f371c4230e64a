package com.ralnoro.iom.SAS;

/**
 * Stand-in for the connection to a workspace server, which is not to be had here. It declares
 * only the file service calls that the navigation model makes. Paths start at "/", the root of
 * the workspace's file service.
 */
public interface IWorkspace {

   public String getServerName();

   /**
    * Returns the names of the folders, or of the files, in a folder; null when there is no such
    * folder.
    */
   public String[] list(String path, boolean folders);

   public boolean makeFolder(String path, String folderName);

   public boolean rename(String path, String newName);

   /**
    * Deletes a file or an empty folder.
    */
   public boolean delete(String path);

   public boolean move(String path, String toFolder);
}
