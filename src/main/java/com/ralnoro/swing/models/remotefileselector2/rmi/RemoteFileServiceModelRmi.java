/*
 * Declares the remote contract for a file-browsing model that clients reach over Java RMI. It
 * covers folder and item operations (add, rename, move, delete, existence checks), location and
 * path queries, a paste buffer, filter and display settings, and row and column access in the
 * style of a table model. Listener registration takes remote listener interfaces rather than the
 * Swing or java.beans types, so events can be pushed back to the client. Every argument and return
 * value crosses the network, so each must be Serializable or itself a remote object.
 */
package com.ralnoro.swing.models.remotefileselector2.rmi;

import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * Extending Remote makes these methods callable through RMI. Each declares RemoteException, so a
 * caller must handle transport failure on every call, even a simple getter.
 */
public interface RemoteFileServiceModelRmi extends Remote
{
  public abstract void loadFileInfo() throws RemoteException;
  
  /**
   * Takes a raw List whose elements are marshalled to the server, so they must be Serializable.
   */
  public abstract void setFilterValues(List values) throws RemoteException;
  
  /**
   * The listener type is a remote interface rather than java.beans.PropertyChangeListener, so an
   * exported client object can receive events by callback.
   */
  public abstract void addPropertyChangeListener(RemotePropertyChangeListenerInterface rpcListener) throws RemoteException;
  
  public abstract void removePropertyChangeListener(RemotePropertyChangeListenerInterface rpcListener) throws RemoteException;
  
  public abstract boolean isFolderPopulated(RemoteFileMetadataInterface folderNode) throws RemoteException;
  
  public abstract String getLocationForFolderItem(String fileName) throws RemoteException;
  
  /**
   * Looks up by name alone; the overload further down takes folder, name and file type separately.
   */
  public abstract String[] getFileInfo(String fileName) throws RemoteException;
  
  public abstract String buildFullyQualifiedLocation(String location, String entryFile) throws RemoteException;
  
  public abstract String getRootLocation() throws RemoteException;
  
  public abstract boolean isExistingSubFolder(String path, String folderName) throws RemoteException;
  
  public abstract RemoteFileMetadataInterface addFolder(String path, String folderName) throws RemoteException;
  
  public abstract void renameFolder(RemoteFileMetadataInterface folderNode, String newFolderName) throws RemoteException;
  
  public abstract void deleteItem(RemoteFileMetadataInterface nodeOfItemToDelete) throws RemoteException;
  
  public abstract void moveItem(RemoteFileMetadataInterface itemNode) throws RemoteException;
  
  public abstract void renameItem(RemoteFileMetadataInterface itemNode, String newItemName) throws RemoteException;
  
  public abstract boolean isExistingFileItem(String path, String itemName) throws RemoteException;
  
  public abstract void setLocation(String path) throws RemoteException;
  
  public abstract String getLocation() throws RemoteException;
  
  public abstract boolean isUpwardPathRestricted() throws RemoteException;
  
  public abstract String getBasePath() throws RemoteException;
  
  public abstract String getServerName() throws RemoteException;
  
  public abstract RemoteFileMetadataInterface getNodeAt(int rowIndex) throws RemoteException;
  
  public abstract boolean isTableEditable() throws RemoteException;
  
  public abstract void setTableEditable(boolean editable) throws RemoteException;
  
  public abstract String[][] parseIntoFoldersAndLocations(String path) throws RemoteException;
  
  public abstract int getColumnIndex(String column) throws RemoteException;
  
  public abstract void setRefreshNeeded(boolean needsRefresh) throws RemoteException;
  
  public abstract boolean isRefreshNeeded() throws RemoteException;
  
  /**
   * The node is typed as Object, so under RMI it must be Serializable or a remote object, or
   * marshalling the call fails.
   */
  public abstract void addToPasteBuffer(Object node) throws RemoteException;
  
  public abstract void clearPasteBuffer() throws RemoteException;
  
  public abstract List getPasteBuffer() throws RemoteException;
  
  public abstract void setPasetBufferCommandType(int commandType) throws RemoteException;
  
  public abstract int getPasteBufferCommandType() throws RemoteException;
  
  /**
   * From here to getColumnName the methods match javax.swing.table.TableModel by name and
   * signature, with RemoteException added. addTableModelListener below takes a remote listener
   * type in place of TableModelListener.
   */
  public abstract int getColumnCount() throws RemoteException;
  
  public abstract int getRowCount() throws RemoteException;
  
  public abstract boolean isCellEditable(int rowIndex, int columnIndex) throws RemoteException;
  
  public abstract Class getColumnClass(int columnIndex) throws RemoteException;
  
  public abstract Object getValueAt(int rowIndex, int columnIndex) throws RemoteException;
  
  public abstract void setValueAt(Object value, int rowIndex, int columnIndex) throws RemoteException;
  
  public abstract String getColumnName(int columnIndex) throws RemoteException;
  
  public abstract void addTableModelListener(RemoteTableModelListenerInterface listener) throws RemoteException;
  
  public abstract void removeTableModelListener(RemoteTableModelListenerInterface listener) throws RemoteException;
  
  public abstract List getLocations() throws RemoteException;
  
  public abstract int getLocationsCurrentPathIndex() throws RemoteException;
  
  public abstract boolean isDirectoriesOnly() throws RemoteException;
  
  public abstract void setDirectoriesOnly(boolean directoriesOnly) throws RemoteException;
  
  public abstract String[] getFileInfo(String folderLocation, String fileName, String fileType) throws RemoteException;
  
  public abstract String getValidName(String fileName) throws RemoteException;
  
  public abstract String getValidNameStatus(String fileName) throws RemoteException;
  
  public abstract boolean isFileDuplicate(String path, String fileName, String selectedFileType) throws RemoteException;
  
  public abstract boolean isIncludeSystemFolders() throws RemoteException;
  
  public abstract void setIncludeSystemFolders(boolean include) throws RemoteException;
  
  public abstract void updateFilteredValues(List newFilterValues) throws RemoteException;
  
  /**
   * Renames by row index, unlike the other renameItem, which takes the item's metadata node.
   */
  public abstract void renameItem(int rowIndex, String newItemName) throws RemoteException;
}
