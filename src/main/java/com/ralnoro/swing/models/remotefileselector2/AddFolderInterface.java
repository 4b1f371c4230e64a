package com.ralnoro.swing.models.remotefileselector2;

public interface AddFolderInterface {

   public boolean isExistingSubFolder(String path, String folderName);

   /**
    * Returns the node of the new folder, or null when the folder cannot be made there.
    */
   public RemoteFileMetadataInterface addFolder(String path, String folderName);

   public void renameFolder(RemoteFileMetadataInterface folderNode, String newFolderName);
}
