/*
 * Exposes a RemoteFileModel2Interface delegate over RMI, with most remote methods forwarding
 * straight to it. Several first cast the delegate to a capability interface (adding folders,
 * renaming, pasting, deleting, directories-only, system folders, mutable filter), and each cast
 * throws ClassCastException unless the delegate implements that interface. It also bridges events:
 * when the first remote listener of a kind is added, it registers itself once on the delegate as a
 * local listener. It then relays each PropertyChangeEvent or TableModelEvent to every remote
 * listener in its lists. Those two lists are created by init, which each constructor calls.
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
import com.ralnoro.swing.models.remotefileselector2.ifileservice.IFileServiceNavigationModel;
import com.ralnoro.swing.models.remotefileselector2.informationservices.IncludeSystemFoldersInterface;
import com.ralnoro.swing.models.remotefileselector2.informationservices.InformationServicesNavigationModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * As a UnicastRemoteObject, each constructor's super call exports the instance for RMI.
 * Implementing the Swing listener interfaces lets it be registered on the delegate as one local
 * listener that stands in for all remote ones.
 */
public class RemoteFileServiceModelRmiImpl extends UnicastRemoteObject implements RemoteFileServiceModelRmi, TableModelListener, PropertyChangeListener{
	/**
	 * Target of the forwarded calls; it is set by the public constructors and not checked for null
	 * before use.
	 */
	RemoteFileModel2Interface _delegate;
		
	/**
	 * Leaves _delegate unset; being private, it can only be called from code in this class.
	 */
	private RemoteFileServiceModelRmiImpl()throws RemoteException{
		super();
		init();
	}
	
	public RemoteFileServiceModelRmiImpl(RemoteFileModel2Interface delegate) throws RemoteException {
		super();
		_delegate=delegate;
		init();
	}


	/**
	 * Exports on the given port. With port 0 the RMI runtime picks an anonymous port, as the
	 * constructor without a port does.
	 */
	public RemoteFileServiceModelRmiImpl(RemoteFileModel2Interface delegate, int port) throws RemoteException{
		super(port);
		_delegate=delegate;
		init();
	}
	
	/**
	 * The factories decide how the sockets for this export are created on the client and server
	 * side.
	 */
	public RemoteFileServiceModelRmiImpl(RemoteFileModel2Interface delegate, int port, RMIClientSocketFactory csf,  RMIServerSocketFactory ssf) throws RemoteException{
		super(port, csf, ssf);
		_delegate=delegate;
		init();
	}
	
	/**
	 * Not initialised here; init creates both lists. Their sizes drive registration on the
	 * delegate: going from 0 to 1 entry adds this object as a listener, and dropping to 0 removes
	 * it. Duplicates are kept, so a listener added twice needs two removals.
	 */
	private ArrayList tableModelListeners;
	private ArrayList propertyChangeListeners;
	
	private void init(){
		propertyChangeListeners=new ArrayList();
		tableModelListeners=new ArrayList();
	}
	
	/**
	 * Any exception from the delegate, checked or not, is rewrapped as a RemoteException carrying
	 * only e.toString() as its message, so the original stack trace stays on the server.
	 */
	public void loadFileInfo() throws RemoteException {
		try {
			_delegate.loadFileInfo();
		} catch (Exception e) {
			throw new RemoteException(e.toString());
		}
	}
	
	public void setFilterValues(List values) throws RemoteException{
		_delegate.setFilterValues(values);
	}
	
	/**
	 * Example: clients A and B each add a listener. A makes the size 1 and registers this object
	 * on the delegate; B makes it 2 and registers nothing more, so the delegate fires once per
	 * change.
	 */
	public void addPropertyChangeListener(RemotePropertyChangeListenerInterface rpcListener) throws RemoteException{
		propertyChangeListeners.add(rpcListener);
		if(propertyChangeListeners.size()==1){
			_delegate.addPropertyChangeListener(this);
		}
	}
	
	/**
	 * ArrayList.remove drops only the first equal entry and does nothing if the listener is
	 * absent. At size 0, unregistration goes through the two navigation model types only. For any
	 * other delegate this object stays registered, and propertyChange then skips relaying because
	 * the list is empty.
	 */
	public void removePropertyChangeListener(RemotePropertyChangeListenerInterface rpcListener) throws RemoteException{
		propertyChangeListeners.remove(rpcListener);
		if(propertyChangeListeners.size()==0){
			if(_delegate instanceof IFileServiceNavigationModel){
				((IFileServiceNavigationModel)_delegate).removePropertyChangeListener(this);
			}
			else if(_delegate instanceof InformationServicesNavigationModel){
				((InformationServicesNavigationModel)_delegate).removePropertyChangeListener(this);
			}
		}
	}
	
	public void addTableModelListener(RemoteTableModelListenerInterface l) throws RemoteException {
		tableModelListeners.add(l);
		if(tableModelListeners.size()==1){
			_delegate.addTableModelListener(this);
		}
	}
	
	/**
	 * Unlike removePropertyChangeListener, this unregisters through the base interface, whatever
	 * the delegate's concrete type.
	 */
	public void removeTableModelListener(RemoteTableModelListenerInterface l) throws RemoteException {
		tableModelListeners.remove(l);
		if(tableModelListeners.size()==0){
			_delegate.removeTableModelListener(this);
		}
		
	}

    
	public boolean isFolderPopulated(RemoteFileMetadataInterface folderNode) throws RemoteException {
		return _delegate.isFolderPopulated(folderNode);
	}

	public String getLocationForFolderItem(String fileName) throws RemoteException {
		return _delegate.getLocationForFolderItem(fileName);
	}

	public String[] getFileInfo(String fileName) throws RemoteException {
		return _delegate.getFileInfo(fileName);
	}
    
	public String buildFullyQualifiedLocation(String location,String entryFile) throws RemoteException{
		return _delegate.buildFullyQualifiedLocation(location,entryFile);
	}
    
	public String getRootLocation() throws RemoteException{
		return _delegate.getRootLocation();
	}

    
	/**
	 * Casts like this one need the delegate to implement AddFolderInterface; otherwise the cast
	 * throws ClassCastException rather than RemoteException.
	 */
	public boolean isExistingSubFolder(String path, String folderName) throws RemoteException {
		return ((AddFolderInterface)_delegate).isExistingSubFolder(path, folderName);
	}

    
	public RemoteFileMetadataInterface addFolder(String path, String folderName) throws RemoteException {
		return ((AddFolderInterface)_delegate).addFolder(path, folderName);
	}
	
	public void renameFolder(RemoteFileMetadataInterface folderNode, String newFolderName) throws RemoteException{
		((AddFolderInterface)_delegate).renameFolder(folderNode, newFolderName);
	}
	
	public void moveItem(RemoteFileMetadataInterface itemNode) throws RemoteException{
		((PasteFileInterface)_delegate).moveItem(itemNode);
	}
	
	public void deleteItem(RemoteFileMetadataInterface nodeOfItemToDelete) throws RemoteException{
		((DeleteFileInterface)_delegate).deleteItem(nodeOfItemToDelete);
	}
	
	public void renameItem(RemoteFileMetadataInterface itemNode, String newItemName) throws RemoteException{
		((RenameFileInterface)_delegate).renameItem(itemNode, newItemName);
	}
	
	/**
	 * Renaming by row needs RenameFileRmiInterface, a different type from the RenameFileInterface
	 * used by the overload that takes a node.
	 */
	public void renameItem(int rowIndex, String newItemName) throws RemoteException{
		((RenameFileRmiInterface)_delegate).renameItem(rowIndex, newItemName);
	}
	
	/**
	 * Shares the RenameFileInterface requirement with the renameItem that takes a node.
	 */
	public boolean isExistingFileItem(String path, String itemName) throws RemoteException{
		return ((RenameFileInterface)_delegate).isExistingFileItem(path, itemName);
	}

	public void setLocation(String path) throws RemoteException {
		_delegate.setLocation(path);
	}
    
	public String getLocation() throws RemoteException {
		return _delegate.getLocation();
	}

	public boolean isUpwardPathRestricted() throws RemoteException {
		return _delegate.isUpwardPathRestricted();
	}

    
	public String getBasePath() throws RemoteException {
		return _delegate.getBasePath();
	}
    
	public String getServerName() throws RemoteException{
		return _delegate.getServerName();
	}

	public RemoteFileMetadataInterface getNodeAt(int rowIndex) throws RemoteException {
		return _delegate.getNodeAt(rowIndex);
	}

    
	public boolean isTableEditable() throws RemoteException {
		return _delegate.isTableEditable();
	}

    
	public void setTableEditable(boolean editable) throws RemoteException {
		_delegate.setTableEditable(editable);	
	}

	public String[][] parseIntoFoldersAndLocations(String path) throws RemoteException {
		return _delegate.parseIntoFoldersAndLocations(path);
	}

	public int getColumnIndex(String column) throws RemoteException {
		return _delegate.getColumnIndex(column);
	}


    
	public void setRefreshNeeded(boolean needsRefresh) throws RemoteException {
		 _delegate.setRefreshNeeded(needsRefresh);
	}


    
	public boolean isRefreshNeeded() throws RemoteException {
		return _delegate.isRefreshNeeded();
	}


	public void addToPasteBuffer(Object node) throws RemoteException {
		_delegate.addToPasteBuffer(node);
	}

    
	public void clearPasteBuffer() throws RemoteException {
		_delegate.clearPasteBuffer();
	}

    
	public List getPasteBuffer() throws RemoteException {
		return _delegate.getPasteBuffer();
	}

    
	public void setPasetBufferCommandType(int commandType) throws RemoteException {
		_delegate.setPasteBufferCommandType(commandType);
	}

	public int getPasteBufferCommandType() throws RemoteException {
		return _delegate.getPasteBufferCommandType();
	}

    
	public int getColumnCount() throws RemoteException {
		return _delegate.getColumnCount();
	}

    
	public int getRowCount() throws RemoteException {
		return _delegate.getRowCount();
	}

    
	public boolean isCellEditable(int rowIndex, int columnIndex) throws RemoteException {
		return _delegate.isCellEditable(rowIndex, columnIndex);
	}

    
	public Class getColumnClass(int columnIndex) throws RemoteException {
		return _delegate.getColumnClass(columnIndex);
	}

    
	public Object getValueAt(int rowIndex, int columnIndex) throws RemoteException {
		return _delegate.getValueAt(rowIndex, columnIndex);
	}

    
	public void setValueAt(Object value, int rowIndex, int columnIndex) throws RemoteException {
		_delegate.setValueAt(value, rowIndex, columnIndex);
	}

    
	public String getColumnName(int columnIndex) throws RemoteException {
		return _delegate.getColumnName(columnIndex);
	}

    
	public List getLocations() throws RemoteException {
		return _delegate.getLocations();
	}

    
	public int getLocationsCurrentPathIndex() throws RemoteException {
		return _delegate.getLocationsCurrentPathIndex();
	}

    
	/**
	 * Both directories-only methods need RemoteFileModelDirectoriesOnlyInterface on the delegate.
	 */
	public boolean isDirectoriesOnly() throws RemoteException {
		return ((RemoteFileModelDirectoriesOnlyInterface)_delegate).isDirectoriesOnly();
	}
           
	public void setDirectoriesOnly(boolean directoriesOnly) throws RemoteException {
		((RemoteFileModelDirectoriesOnlyInterface)_delegate).setDirectoriesOnly(directoriesOnly);
	}

	
	/**
	 * Delivery is deferred to the Swing event thread. The loop reads the live list when the
	 * Runnable runs, so listeners added or removed before then are included or skipped. A listener
	 * whose call fails with a RemoteException is removed, and the rest still get the event.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// Checked on the firing thread, so no Runnable is queued when nobody is listening.
		if(propertyChangeListeners.size()>0){
			// A final copy lets the anonymous Runnable capture the event.
			final PropertyChangeEvent event=evt;
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					try{
						for(int i=0;i<propertyChangeListeners.size();i++){
							RemotePropertyChangeListenerInterface listener=(RemotePropertyChangeListenerInterface)propertyChangeListeners.get(i);
							try{
								listener.propertyChange(event);
							}
							catch(RemoteException e){
								e.printStackTrace();
								removePropertyChangeListener(listener);
								// Steps back so the entry that shifted into this slot is not
								// skipped. With [A, B, C], B failing at i=1 leaves [A, C]; i goes
								// to 0, the loop increments it to 1, and C is called.
								i--;
							}
						}
					}
					catch(RemoteException e){
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Unlike propertyChange, this relays on the thread that fired the event and blocks on each
	 * remote call in turn. A listener whose call fails is removed, as in propertyChange.
	 */
	public void tableChanged(TableModelEvent evt){
		if(tableModelListeners.size()>0){
			try{
				// Size is re-read on each pass, so removals during the loop shorten it.
				for(int i=0;i<tableModelListeners.size();i++){
					RemoteTableModelListenerInterface listener=(RemoteTableModelListenerInterface)tableModelListeners.get(i);
					try{
						listener.tableChanged(evt);
					}
					catch(RemoteException e){
						e.printStackTrace();
						removeTableModelListener(listener);
						i--;
					}
				}
			}
			catch(RemoteException e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The three-argument overload forwards through the base interface, with no cast.
	 */
	public String[] getFileInfo(String folderLocation,String fileName, String fileType) throws RemoteException{
		return _delegate.getFileInfo(folderLocation, fileName, fileType);
	}
	
	public String getValidName(String fileName) throws RemoteException{
		return _delegate.getValidName(fileName);
	}
	
	public String getValidNameStatus(String fileName) throws RemoteException{
		return _delegate.getValidNameStatus(fileName);
	}
	
	public boolean isFileDuplicate(String path, String fileName, String selectedFileType)throws RemoteException{
		return _delegate.isFileDuplicate(path, fileName, selectedFileType);
	}
	/**
	 * Both system-folder methods need IncludeSystemFoldersInterface on the delegate.
	 */
	public boolean isIncludeSystemFolders() throws RemoteException {
		return ((IncludeSystemFoldersInterface) _delegate).isIncludeSystemFolders();
	}
	public void setIncludeSystemFolders(boolean include) throws RemoteException {
		((IncludeSystemFoldersInterface) _delegate).setIncludeSystemFolders(include);
	}
	
	/**
	 * Needs MutableFileFilterInterface, whereas setFilterValues goes through the base interface.
	 */
	public void updateFilteredValues(List newFilterValues) throws RemoteException{
		((MutableFileFilterInterface)_delegate).updateFilteredValues(newFilterValues);
	}
}
