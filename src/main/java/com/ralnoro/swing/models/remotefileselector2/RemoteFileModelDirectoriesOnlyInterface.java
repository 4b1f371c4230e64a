/*
 * Lets a model list folders without their files.
 */
package com.ralnoro.swing.models.remotefileselector2;

public interface RemoteFileModelDirectoriesOnlyInterface {

   public boolean isDirectoriesOnly();

   public void setDirectoriesOnly(boolean directoriesOnly);
}
