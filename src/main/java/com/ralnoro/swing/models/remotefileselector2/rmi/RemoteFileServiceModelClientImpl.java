/*
 * Presents a remote file-selector model held on the server as a local table and file model. Nearly
 * every method forwards to the server-side delegate. Any Throwable, including RMI failures, is
 * rethrown as a RuntimeException that carries only its message. Local table and property listeners
 * cannot be sent across RMI as they are. Each one is wrapped in a remote listener, exported on the
 * configured port, and registered with the delegate. A map keyed by the local listener keeps that
 * exported object, so removal can unregister and unexport the same one. Filter values are also
 * cached locally so reads need no server call.
 */
package com.ralnoro.swing.models.remotefileselector2.rmi;

import com.ralnoro.swing.models.remotefileselector2.AddFolderInterface;
import com.ralnoro.swing.models.remotefileselector2.DeleteFileInterface;
import com.ralnoro.swing.models.remotefileselector2.MutableFileFilterInterface;
import com.ralnoro.swing.models.remotefileselector2.PasteFileInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileModel2Interface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileModelDirectoriesOnlyInterface;
import com.ralnoro.swing.models.remotefileselector2.RenameFileInterface;
import com.ralnoro.swing.models.remotefileselector2.informationservices.IncludeSystemFoldersInterface;

import java.beans.PropertyChangeListener;
import java.rmi.Remote;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.event.TableModelListener;

/**
 *  A RemoteFileServiceModelClientImpl is the local wrapper for a RemoteFileServiceModelRmi.
 *  It forwards its calls, such as the following, to the delegate which implements them
 *  on the server side.
 *
 *  <ol>
 *    <li>getColumnCount: Returns the number of columns.
 *    <li>getRowCount: Returns the number of items at a location.
 *    <li>isCellEditable: Checks the security of a cell.
 *    <li>getColumnClass: Returns the class of the column.
 *    <li>getValueAt: Returns the value of the cell specified.
 *    <li>setValueAt: Sets the value of the cell specified.
 *    <li>getColumnName: Returns the name of the column.
 *    <li>addTableModelListener: Adds a listener for getting table model events.
 *    <li>removeTableModelListener: Removes a registered listener.
 *  </ol>
 */
public class RemoteFileServiceModelClientImpl implements Remote, RemoteFileModel2Interface,
                                                         RemoteFileModelDirectoriesOnlyInterface,
                                                         AddFolderInterface, DeleteFileInterface,
                                                         RenameFileRmiInterface, RenameFileInterface,
                                                         PasteFileInterface,
                                                         IncludeSystemFoldersInterface,
                                                         MutableFileFilterInterface
                                                         {

   // delegate is the remote model on the server side
   private RemoteFileServiceModelRmi _delegate;
   /**
    * Port used for exporting listener wrappers. A value of 0 lets RMI pick any free port.
    */
   private int _port;
   /**
    * The socket factories are used for export only when both are non-null. Otherwise the port-only
    * export runs.
    */
   private RMIClientSocketFactory _csf;
   private RMIServerSocketFactory _ssf;
   /**
    * Local copy of the filter values. It starts as an empty list and is replaced only after the
    * delegate accepts new values.
    */
   private List _filterValues = new ArrayList();
   private HashMap propertyChangeListenerMap; // listener -> exported remote listener
   private HashMap tableModelListenerMap;   // listener -> exported remote listener
    
   /**
    * Constructor.
    * Used when there are no requirements for creating remote objects that
    * specify which ports to use.  In this case, listeners are exported with port 0.
    * @param delegate RemoteFileServiceModelRmi
    */
   public RemoteFileServiceModelClientImpl(RemoteFileServiceModelRmi delegate) {
      // The socket factories stay null here, so listeners are always exported with the port-only
      // call.
      _delegate = delegate;
      propertyChangeListenerMap = new HashMap();
      tableModelListenerMap = new HashMap();
      _port = 0;
   }

   /**
    * Constructor.
    * Used for specifying a port to listen on when the port is anything but 0.  If
    * the port is 0, then it is equivalent to the constructor 'RemoteFileServiceModelClientImpl(delegate)' above.
    *
    * @see java.rmi.server.UnicastRemoteObject
    * @param port  int for the desired port.
    * @param delegate RemoteFileServiceModelRmi
    */
   public RemoteFileServiceModelClientImpl(RemoteFileServiceModelRmi delegate, int port) {
      // Passing null factories makes this behave like the one-argument constructor, except that
      // the port is the one given.
      this(delegate, port, null, null);
   }

   /**
    * Constructor.
    *
    * @see java.rmi.server.UnicastRemoteObject
    * @param port  int for the desired port.
    * @param csf RMIClientSocketFactory
    * @param ssf RMIServerSocketFactory
    * @param delegate RemoteFileServiceModelRmi
    */
   public RemoteFileServiceModelClientImpl(RemoteFileServiceModelRmi delegate, int port,
                                           RMIClientSocketFactory csf, RMIServerSocketFactory ssf) {
      _delegate = delegate;
      _port = port;
      _csf = csf;
      _ssf = ssf;
      propertyChangeListenerMap = new HashMap();
      tableModelListenerMap = new HashMap();
   }

   public void addPropertyChangeListener(PropertyChangeListener listener) {
      try {
         // A new wrapper is made on every call. Adding the same listener twice replaces its map
         // entry, so only the latest wrapper can be found on removal.
         RemotePropertyChangeListenerInterface rpcListener = new RemotePropertyChangeListenerImpl(listener);
         propertyChangeListenerMap.put(listener, rpcListener);
         if (_csf != null && _ssf != null) {
            // The listener must be exported before it is handed to the delegate, so the server
            // receives a stub it can call back.
            UnicastRemoteObject.exportObject(rpcListener, _port, _csf, _ssf);
         } else {
            UnicastRemoteObject.exportObject(rpcListener, _port);
         } 
         // The delegate keeps the stub, and server-side change events arrive as remote calls on
         // this exported wrapper.
         _delegate.addPropertyChangeListener(rpcListener);
      } catch (Throwable t) {
         // The original Throwable is not attached as a cause. Only its message reaches the caller.
         throw new RuntimeException(t.getMessage());
      }
   }

   public void removePropertyChangeListener(PropertyChangeListener listener) {
      try {
         RemotePropertyChangeListenerInterface rpcListener =
               (RemotePropertyChangeListenerInterface)propertyChangeListenerMap.get(listener); 
         // A listener that was never added, or was already removed, is ignored with no server
         // call.
         if (rpcListener != null) {
            // The server drops the stub first, then the map entry goes. Only after that is the
            // wrapper unexported, with force set to true so it is unexported even if calls are
            // still running.
            _delegate.removePropertyChangeListener(rpcListener);
            propertyChangeListenerMap.remove(listener);
            UnicastRemoteObject.unexportObject(rpcListener, true);
         }
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }
   
   public void addTableModelListener(TableModelListener l) {
      try {
         // Follows the same wrap, map, export and register order as addPropertyChangeListener.
         RemoteTableModelListenerInterface rtmListener = new RemoteTableModelListenerImpl(l);
         tableModelListenerMap.put(l, rtmListener);
         if (_csf != null && _ssf != null) {
            UnicastRemoteObject.exportObject(rtmListener, _port, _csf, _ssf);
         } else {
            UnicastRemoteObject.exportObject(rtmListener, _port);
         }
         _delegate.addTableModelListener(rtmListener);
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }
   
   /**
    * Method removeTableModelListener.
    * @param l TableModelListener
    */
   public void removeTableModelListener(TableModelListener l) {
      try {
         RemoteTableModelListenerInterface rtmListener =
               (RemoteTableModelListenerInterface)tableModelListenerMap.get(l);
         // Removal follows the same order as for property listeners. Unknown listeners are
         // ignored.
         if (rtmListener != null) {
            _delegate.removeTableModelListener(rtmListener);
            tableModelListenerMap.remove(l);
            UnicastRemoteObject.unexportObject(rtmListener, true);
         }
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   /**
    * Returns the cached list, with no round trip, as the same reference last passed to
    * setFilterValues.
    */
   public List getFilterValues() {
      return _filterValues;
   }

   public void setFilterValues(List filterValues) {
      try {
         _delegate.setFilterValues(filterValues);
         // The cache is set only after the delegate call succeeds, so a failed update leaves the
         // old values.
         _filterValues = filterValues;  // to prevent a trip to the server to get the values
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public boolean isFolderPopulated(RemoteFileMetadataInterface folderNode) {
      try {
         return _delegate.isFolderPopulated(folderNode);
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }
   
   public String getLocationForFolderItem(String fileName) {
      try {
         return _delegate.getLocationForFolderItem(fileName);
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public String[] getFileInfo(String fileName) {
      try {
         return _delegate.getFileInfo(fileName);
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public String buildFullyQualifiedLocation(String location, String entryFile) {
      try {
         return _delegate.buildFullyQualifiedLocation(location, entryFile);
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public String getRootLocation() {
      try {
         return _delegate.getRootLocation();
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   /**
    * Any failure reaches the caller as a RuntimeException, even though the signature allows a
    * checked Exception.
    */
   public void loadFileInfo() throws Exception {
      try {
         _delegate.loadFileInfo();
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public void setLocation(String location) {
      try {
         _delegate.setLocation(location);
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   /**
    * Does nothing. The delegate is not told, so any load already under way on the server goes on.
    */
   public void cancelLoadFileInfo() {
      //just ignore it
   }

   public boolean isUpwardPathRestricted() {
      try {
         return _delegate.isUpwardPathRestricted();
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public String getBasePath() {
      try {
         return _delegate.getBasePath();
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public String getServerName() {
      try {
         return _delegate.getServerName();
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   /**
    * Each table and node call is a separate remote round trip to the delegate.
    */
   public RemoteFileMetadataInterface getNodeAt(int rowIndex) {
      try {
         return _delegate.getNodeAt(rowIndex);
      } catch (IndexOutOfBoundsException ioobe) {
         return null;
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public boolean isTableEditable() {
      try {
         return _delegate.isTableEditable();
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public void setTableEditable(boolean editable) {
      try {
         _delegate.setTableEditable(editable);
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public String[][] parseIntoFoldersAndLocations(String path) {
      try {
         return _delegate.parseIntoFoldersAndLocations(path);
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public int getColumnIndex(String column) {
      try {
         return _delegate.getColumnIndex(column);
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public void setRefreshNeeded(boolean needsRefresh) {
      try {
         _delegate.setRefreshNeeded(needsRefresh);
      } catch (Throwable t) {
         // This is the only forwarder that prints the stack trace before rethrowing.
         t.printStackTrace();
         throw new RuntimeException(t.getMessage());
      }
   }

   public boolean isRefreshNeeded() {
      try {
         return _delegate.isRefreshNeeded();
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }
   
   ///////////////////////////////////////////////////////////////
   // for PasteFileInterface
   ///////////////////////////////////////////////////////////////

   public void addToPasteBuffer(Object node) {
      try {
         _delegate.addToPasteBuffer(node);
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public void clearPasteBuffer() {
      try {
         _delegate.clearPasteBuffer();
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public List getPasteBuffer() {
      try {
         return _delegate.getPasteBuffer();
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public void setPasteBufferCommandType(int commandType) {
      try {
         // The delegate's method name is spelled this way, which is why it differs from the name
         // of this interface method.
         _delegate.setPasetBufferCommandType(commandType);
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public int getPasteBufferCommandType() {
      try {
         return _delegate.getPasteBufferCommandType();
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   ///////////////////////////////////////////////////////////////
   // for TableModel
   ///////////////////////////////////////////////////////////////

   public int getColumnCount() {
      try {
         // The TableModel methods below forward each call unchanged. They give the Swing table a
         // view of the rows the server model holds.
         return _delegate.getColumnCount();
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }
   
   public int getRowCount() {
      try {
         return _delegate.getRowCount();
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }
   
   public boolean isCellEditable(int rowIndex, int columnIndex) {
      try {
         return _delegate.isCellEditable(rowIndex, columnIndex);
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public Class getColumnClass(int columnIndex) {
      try {
         return _delegate.getColumnClass(columnIndex);
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public Object getValueAt(int rowIndex, int columnIndex) {
      try {
         return _delegate.getValueAt(rowIndex, columnIndex);
      } catch (IndexOutOfBoundsException ioobe) {
         return null;
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      try {
         // The edit is applied on the server. Any table change is expected to come back through
         // the exported table listeners.
         _delegate.setValueAt(aValue, rowIndex, columnIndex);
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public String getColumnName(int columnIndex) {
      try {
         return _delegate.getColumnName(columnIndex);
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }
   
   public String getLocation() {
      try {
         return _delegate.getLocation();
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public List getLocations() {
      try {
         return _delegate.getLocations();
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public int getLocationsCurrentPathIndex() {
      try {
         return _delegate.getLocationsCurrentPathIndex();
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public boolean isDirectoriesOnly() {
      try {
         return _delegate.isDirectoriesOnly();
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public void setDirectoriesOnly(boolean directoriesOnly) {
      try {
         _delegate.setDirectoriesOnly(directoriesOnly);
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   ///////////////////////////////////////////////////////////////
   // for AddFolderCommand
   ///////////////////////////////////////////////////////////////

   public RemoteFileMetadataInterface addFolder(String fullyQualifiedLocation,String folderName) {
      try {
         // AddFolderCommand treats a null result from this call as a failed add.
         return _delegate.addFolder(fullyQualifiedLocation, folderName);
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public boolean isExistingSubFolder(String location, String dirName) {
      try {
         // AddFolderCommand calls this repeatedly while looking for a free folder name, so each
         // try costs one round trip.
         return _delegate.isExistingSubFolder(location, dirName);
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public void renameFolder(RemoteFileMetadataInterface folderNode,String newFolderName) {
      try {
         _delegate.renameFolder(folderNode, newFolderName);
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public void deleteItem(RemoteFileMetadataInterface nodeOfItemToDelete) {
      try {
         _delegate.deleteItem(nodeOfItemToDelete);
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public boolean isExistingFileItem(String location, String fileName) {
      try {
         return _delegate.isExistingFileItem(location, fileName);
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public void renameItem(RemoteFileMetadataInterface itemNode, String newFilename) {
      try {
         // Renames by node. The overload below renames by row index instead.
         _delegate.renameItem(itemNode, newFilename);
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   ///////////////////////////////////////////////////////////////
   // for RenameFileRmiInterface
   // See the preceding method as well.
   ///////////////////////////////////////////////////////////////

   public void renameItem(int rowIndex, String newItemName) {
      try {
         // The row index is passed through unchanged, so -1 reaches the server model to be handled
         // there.
         _delegate.renameItem(rowIndex, newItemName);
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public void moveItem(RemoteFileMetadataInterface itemNode) {
      try {
         _delegate.moveItem(itemNode);
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public String[] getFileInfo(String location, String fileName, String fileType) {
      try {
         return _delegate.getFileInfo(location, fileName, fileType);
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public String getValidName(String requestedName) {
      try {
         // Name checks are made by the delegate, so the client holds no naming rules of its own.
         return _delegate.getValidName(requestedName);
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public String getValidNameStatus(String requestedName) {
      try {
         return _delegate.getValidNameStatus(requestedName);
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public boolean isFileDuplicate(String location, String fileName, String fileType) {
      try {
         return _delegate.isFileDuplicate(location, fileName, fileType);
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }


   ///////////////////////////////////////////////////////////
   // for IncludeSystemFoldersInterface
   ///////////////////////////////////////////////////////////
   public boolean isIncludeSystemFolders() {
      try {
         // Both the read and the write go to the delegate. Unlike the filter values, nothing is
         // cached here.
         return _delegate.isIncludeSystemFolders();
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   public void setIncludeSystemFolders(boolean includeSystemFolders) {
      try {
         _delegate.setIncludeSystemFolders(includeSystemFolders);
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

   ///////////////////////////////////////////////////////////
   // for MutableFileFilterInterface
   ///////////////////////////////////////////////////////////
   public void updateFilteredValues(List newFilterValues) {
      try {
         // Updates only the server side. The local _filterValues cache is left unchanged by this
         // call.
         _delegate.updateFilteredValues(newFilterValues); 
      } catch (Throwable t) {
         throw new RuntimeException(t.getMessage());
      }
   }

}
