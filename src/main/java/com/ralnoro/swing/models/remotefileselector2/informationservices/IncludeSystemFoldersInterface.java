/*
 * Lets a model show or hide the folders a service marks as system folders.
 */
package com.ralnoro.swing.models.remotefileselector2.informationservices;

public interface IncludeSystemFoldersInterface {

   public boolean isIncludeSystemFolders();

   public void setIncludeSystemFolders(boolean include);
}
