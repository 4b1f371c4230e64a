package com.ralnoro.swing.models.remotefileselector2;

public interface PasteFileInterface {

   /**
    * Moves the item into the model's current location.
    */
   public void moveItem(RemoteFileMetadataInterface itemNode);
}
