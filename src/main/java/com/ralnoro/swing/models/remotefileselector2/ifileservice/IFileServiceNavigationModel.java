package com.ralnoro.swing.models.remotefileselector2.ifileservice;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.swing.models.remotefileselector2.AbstractNavigationModel;
import com.ralnoro.swing.models.remotefileselector2.AddFolderInterface;
import com.ralnoro.swing.models.remotefileselector2.DeleteFileInterface;
import com.ralnoro.swing.models.remotefileselector2.MutableFileFilterInterface;
import com.ralnoro.swing.models.remotefileselector2.PasteFileInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileModelDirectoriesOnlyInterface;
import com.ralnoro.swing.models.remotefileselector2.RenameFileInterface;

import java.util.List;

/**
 * The navigation model over the file service of a workspace. Besides browsing, it adds, renames,
 * deletes and moves items, as far as its folder authority allows.
 */
public class IFileServiceNavigationModel extends AbstractNavigationModel
                                         implements AddFolderInterface, DeleteFileInterface,
                                                    RenameFileInterface, PasteFileInterface,
                                                    RemoteFileModelDirectoriesOnlyInterface,
                                                    MutableFileFilterInterface {

   public static final int READ_AUTHORITY = 1;
   public static final int WRITE_AUTHORITY = 2;

   private IWorkspace connection;
   private int folderAuthority;

   /**
    * Constructor. Folders may be written; the table starts not editable.
    * @param connection the workspace whose file service is browsed.
    */
   public IFileServiceNavigationModel(IWorkspace connection) {
      this(connection, WRITE_AUTHORITY, false);
   }

   /**
    * Constructor.
    * @param connection the workspace whose file service is browsed.
    * @param folderAuthority what the user may do to folders; below WRITE_AUTHORITY no folder is added.
    * @param tableEditable whether the table starts editable.
    */
   public IFileServiceNavigationModel(IWorkspace connection, int folderAuthority, boolean tableEditable) {
      this.connection = connection;
      this.folderAuthority = folderAuthority;
      setTableEditable(tableEditable);
   }

   protected String[] list(String path, boolean folders) {
      return connection.list(path, folders);
   }

   public String getServerName() {
      return connection.getServerName();
   }

   /**
    * Only the name cell is editable, and only while the table is.
    */
   public boolean isCellEditable(int rowIndex, int columnIndex) {
      return isTableEditable() && (columnIndex == 0);
   }

   /**
    * Editing the name cell renames the item.
    */
   public void setValueAt(Object value, int rowIndex, int columnIndex) {
      if (isCellEditable(rowIndex, columnIndex)) {
         renameItem(getNodeAt(rowIndex), (String)value);
      }
   }

   /**
    * Sets the file types shown and lists the location again with them.
    */
   public void updateFilteredValues(List newFilterValues) {
      setFilterValues(newFilterValues);
      try {
         loadFileInfo();
      } catch (Exception e) {
         throw new RuntimeException(e.getMessage());
      }
   }

   public boolean isExistingSubFolder(String path, String folderName) {
      return isExisting(path, folderName, true);
   }

   public boolean isExistingFileItem(String path, String itemName) {
      return isExisting(path, itemName, false);
   }

   /**
    * Returns null below write authority, or when the service cannot make the folder. The new
    * folder's row goes at the end of infoList.
    */
   public RemoteFileMetadataInterface addFolder(String path, String folderName) {
      if ((folderAuthority < WRITE_AUTHORITY) || !connection.makeFolder(path, folderName)) {
         return null;
      }
      return addRow(new FileNode(path, folderName, true));
   }

   private RemoteFileMetadataInterface addRow(RemoteFileMetadataInterface node) {
      infoList.add(node);
      fireTableRowsInserted(infoList.size() - 1, infoList.size() - 1);
      return node;
   }

   public void renameFolder(RemoteFileMetadataInterface folderNode, String newFolderName) {
      renameItem(folderNode, newFolderName);
   }

   public void renameItem(RemoteFileMetadataInterface itemNode, String newItemName) {
      int row = infoList.indexOf(itemNode);
      if (connection.rename(getFullyQualifiedLocation(itemNode), newItemName) && (row >= 0)) {
         infoList.set(row, new FileNode(itemNode.getLocation(), newItemName, itemNode.isFolder()));
         fireTableRowsUpdated(row, row);
      }
   }

   /**
    * A folder goes with what it holds.
    */
   public void deleteItem(RemoteFileMetadataInterface nodeOfItemToDelete) {
      int row = infoList.indexOf(nodeOfItemToDelete);
      if (delete(getFullyQualifiedLocation(nodeOfItemToDelete)) && (row >= 0)) {
         infoList.remove(row);
         fireTableRowsDeleted(row, row);
      }
   }

   private boolean delete(String path) {
      String[] folders = list(path, true);
      for (int i = 0; (folders != null) && (i < folders.length); i++) {
         delete(buildFullyQualifiedLocation(path, folders[i]));
      }
      String[] files = list(path, false);
      for (int i = 0; (files != null) && (i < files.length); i++) {
         connection.delete(buildFullyQualifiedLocation(path, files[i]));
      }
      return connection.delete(path);
   }

   /**
    * Moves the item into the current location, where it is added as the last row.
    */
   public void moveItem(RemoteFileMetadataInterface itemNode) {
      if (!itemNode.getLocation().equals(getLocation())
          && connection.move(getFullyQualifiedLocation(itemNode), getLocation())) {
         addRow(new FileNode(getLocation(), itemNode.getName(), itemNode.isFolder()));
      }
   }
}
