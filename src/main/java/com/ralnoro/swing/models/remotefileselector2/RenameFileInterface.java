/*
 * Lets a model rename an item and check that a file name exists.
 */
package com.ralnoro.swing.models.remotefileselector2;

public interface RenameFileInterface {

   public void renameItem(RemoteFileMetadataInterface itemNode, String newItemName);

   public boolean isExistingFileItem(String path, String itemName);
}
