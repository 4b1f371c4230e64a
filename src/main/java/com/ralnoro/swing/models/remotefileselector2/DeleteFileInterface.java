/*
 * Lets a model delete the item that a node names.
 */
package com.ralnoro.swing.models.remotefileselector2;

public interface DeleteFileInterface {

   public void deleteItem(RemoteFileMetadataInterface nodeOfItemToDelete);
}
