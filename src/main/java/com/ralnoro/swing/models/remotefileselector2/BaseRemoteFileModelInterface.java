package com.ralnoro.swing.models.remotefileselector2;

/**
 * The type every remote file model has, whatever it can do. Capabilities are added by the
 * interfaces the model implements, such as AddFolderInterface.
 */
public interface BaseRemoteFileModelInterface {
}
