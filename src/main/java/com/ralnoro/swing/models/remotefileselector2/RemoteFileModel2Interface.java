package com.ralnoro.swing.models.remotefileselector2;

import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * A table of the items at a location of a remote file service, with the navigation, listing
 * options, look-ups and paste buffer a file selector uses.
 */
public interface RemoteFileModel2Interface extends BaseRemoteFileModelInterface, TableModel {

   public void loadFileInfo() throws Exception;

   public void setFilterValues(List values);

   public void addPropertyChangeListener(PropertyChangeListener listener);

   public boolean isFolderPopulated(RemoteFileMetadataInterface folderNode);

   public String getLocationForFolderItem(String fileName);

   /**
    * Returns {folder location, item name} of an existing item, else null.
    */
   public String[] getFileInfo(String fileName);

   public String[] getFileInfo(String folderLocation, String fileName, String fileType);

   public String buildFullyQualifiedLocation(String location, String entryFile);

   public String getRootLocation();

   public void setLocation(String path);

   public String getLocation();

   public boolean isUpwardPathRestricted();

   public String getBasePath();

   public String getServerName();

   public RemoteFileMetadataInterface getNodeAt(int rowIndex);

   public boolean isTableEditable();

   public void setTableEditable(boolean editable);

   public String[][] parseIntoFoldersAndLocations(String path);

   public int getColumnIndex(String column);

   public void setRefreshNeeded(boolean needsRefresh);

   public boolean isRefreshNeeded();

   public void addToPasteBuffer(Object node);

   public void clearPasteBuffer();

   public List getPasteBuffer();

   public void setPasteBufferCommandType(int commandType);

   public int getPasteBufferCommandType();

   public List getLocations();

   public int getLocationsCurrentPathIndex();

   public String getValidName(String fileName);

   /**
    * Returns null for a valid name, else a message that tells why it is not.
    */
   public String getValidNameStatus(String fileName);

   public boolean isFileDuplicate(String path, String fileName, String selectedFileType);
}
