package com.ralnoro.swing.models.remotefileselector2;

import java.io.Serializable;

/**
 * A file or folder row of a remote file model. It crosses RMI, so it is serializable.
 */
public interface RemoteFileMetadataInterface extends Serializable {

   public String getName();

   /**
    * Returns the location of the folder that holds this item.
    */
   public String getLocation();

   public boolean isFolder();
}
