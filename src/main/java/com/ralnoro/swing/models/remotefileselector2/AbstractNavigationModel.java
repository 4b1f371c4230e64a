package com.ralnoro.swing.models.remotefileselector2;

import com.ralnoro.swing.visuals.remotefileselector2.RB;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The navigation logic the remote file models share: a table of the folders and files at a
 * location of a service, with the listing options, look-ups and paste buffer. Subclasses connect
 * it to their service through list and getServerName. Locations are paths from the root "/".
 */
public abstract class AbstractNavigationModel extends AbstractTableModel
                                              implements RemoteFileModel2Interface {

   public static final String RB_KEY = "RemoteFileSelector.";//$NON-NLS-1$
   public static final String SEPARATOR = "/";//$NON-NLS-1$
   private static final String[] COLUMN_KEYS = {"name.txt", "type.txt"};//$NON-NLS-1$ //$NON-NLS-2$

   /**
    * The rows of the current location. Rows that addFolder adds go at its end.
    */
   protected List infoList = new ArrayList();
   private String location;
   private List filterValues = new ArrayList();
   private boolean directoriesOnly = false;
   private boolean refreshNeeded = false;
   private boolean tableEditable = false;
   private List pasteBuffer = new ArrayList();
   private int pasteBufferCommandType;
   private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

   /**
    * Returns the names of the folders, or of the files, in a location of the service; null when
    * the service has no such location.
    */
   protected abstract String[] list(String path, boolean folders);

   public void addPropertyChangeListener(PropertyChangeListener listener) {
      propertyChangeSupport.addPropertyChangeListener(listener);
   }

   public void removePropertyChangeListener(PropertyChangeListener listener) {
      propertyChangeSupport.removePropertyChangeListener(listener);
   }

   public void setLocation(String path) {
      String oldLocation = location;
      location = path;
      propertyChangeSupport.firePropertyChange("location", oldLocation, path);//$NON-NLS-1$
   }

   public String getLocation() {
      return location;
   }

   /**
    * Lists the location into infoList: its folders, then the files the options let through.
    */
   public void loadFileInfo() throws Exception {
      String[] folders = list(location, true);
      String[] files = list(location, false);
      if (folders == null || files == null) {
         throw new FileNotFoundException(location);
      }
      infoList.clear();
      for (int i = 0; i < folders.length; i++) {
         infoList.add(new FileNode(location, folders[i], true));
      }
      for (int i = 0; i < files.length && !directoriesOnly; i++) {
         FileNode node = new FileNode(location, files[i], false);
         if (filterValues.isEmpty() || filterValues.contains(getType(node))) {
            infoList.add(node);
         }
      }
      refreshNeeded = false;
      fireTableDataChanged();
   }

   /**
    * A folder's type is the folder text; a file's is its extension.
    */
   protected String getType(RemoteFileMetadataInterface node) {
      if (node.isFolder()) {
         return RB.getStringResource(RB_KEY, "folder.txt");//$NON-NLS-1$
      }
      int dot = node.getName().lastIndexOf('.');
      return (dot < 0) ? "" : node.getName().substring(dot + 1);//$NON-NLS-1$
   }

   public String getRootLocation() {
      return SEPARATOR;
   }

   public String getBasePath() {
      return SEPARATOR;
   }

   /**
    * At the base path there is nowhere to go up.
    */
   public boolean isUpwardPathRestricted() {
      return getBasePath().equals(location);
   }

   public String buildFullyQualifiedLocation(String path, String entryFile) {
      return path.endsWith(SEPARATOR) ? path + entryFile : path + SEPARATOR + entryFile;
   }

   protected String getFullyQualifiedLocation(RemoteFileMetadataInterface node) {
      return buildFullyQualifiedLocation(node.getLocation(), node.getName());
   }

   /**
    * Returns {folder name, location} for each level of the path, from the root down.
    */
   public String[][] parseIntoFoldersAndLocations(String path) {
      String[] folders = path.split(SEPARATOR);
      String levelLocation = getRootLocation();
      List levels = new ArrayList();
      levels.add(new String[] {levelLocation, levelLocation});
      for (int i = 0; i < folders.length; i++) {
         if (folders[i].length() > 0) {
            levelLocation = buildFullyQualifiedLocation(levelLocation, folders[i]);
            levels.add(new String[] {folders[i], levelLocation});
         }
      }
      return (String[][])levels.toArray(new String[levels.size()][]);
   }

   /**
    * Returns the locations from the root to the current location.
    */
   public List getLocations() {
      String[][] levels = parseIntoFoldersAndLocations(location);
      List locations = new ArrayList();
      for (int i = 0; i < levels.length; i++) {
         locations.add(levels[i][1]);
      }
      return locations;
   }

   public int getLocationsCurrentPathIndex() {
      return getLocations().size() - 1;
   }

   ///////////////////////////////////////////////////////////////
   // for TableModel
   ///////////////////////////////////////////////////////////////

   public int getColumnCount() {
      return COLUMN_KEYS.length;
   }

   public String getColumnName(int columnIndex) {
      return RB.getStringResource(RB_KEY, COLUMN_KEYS[columnIndex]);
   }

   public Class getColumnClass(int columnIndex) {
      return String.class;
   }

   public int getColumnIndex(String column) {
      for (int i = 0; i < getColumnCount(); i++) {
         if (getColumnName(i).equals(column)) {
            return i;
         }
      }
      return -1;
   }

   public int getRowCount() {
      return infoList.size();
   }

   /**
    * A row out of range throws IndexOutOfBoundsException.
    */
   public RemoteFileMetadataInterface getNodeAt(int rowIndex) {
      return (RemoteFileMetadataInterface)infoList.get(rowIndex);
   }

   public Object getValueAt(int rowIndex, int columnIndex) {
      RemoteFileMetadataInterface node = getNodeAt(rowIndex);
      return (columnIndex == 0) ? node.getName() : getType(node);
   }

   ///////////////////////////////////////////////////////////////
   // listing options
   ///////////////////////////////////////////////////////////////

   /**
    * The file types to show; an empty list shows all. Folders are always shown.
    */
   public void setFilterValues(List values) {
      filterValues = values;
   }

   public boolean isDirectoriesOnly() {
      return directoriesOnly;
   }

   public void setDirectoriesOnly(boolean directoriesOnly) {
      this.directoriesOnly = directoriesOnly;
   }

   public void setRefreshNeeded(boolean needsRefresh) {
      refreshNeeded = needsRefresh;
   }

   public boolean isRefreshNeeded() {
      return refreshNeeded;
   }

   public boolean isTableEditable() {
      return tableEditable;
   }

   public void setTableEditable(boolean editable) {
      tableEditable = editable;
   }

   ///////////////////////////////////////////////////////////////
   // paste buffer
   ///////////////////////////////////////////////////////////////

   public void addToPasteBuffer(Object node) {
      pasteBuffer.add(node);
   }

   public void clearPasteBuffer() {
      pasteBuffer.clear();
   }

   public List getPasteBuffer() {
      return pasteBuffer;
   }

   public void setPasteBufferCommandType(int commandType) {
      pasteBufferCommandType = commandType;
   }

   public int getPasteBufferCommandType() {
      return pasteBufferCommandType;
   }

   ///////////////////////////////////////////////////////////////
   // look-ups and names
   ///////////////////////////////////////////////////////////////

   protected boolean isExisting(String path, String name, boolean folder) {
      String[] names = list(path, folder);
      return (names != null) && Arrays.asList(names).contains(name);
   }

   /**
    * Takes a name in the current location, or a full path.
    */
   public String[] getFileInfo(String fileName) {
      if (!fileName.startsWith(SEPARATOR)) {
         return getFileInfo(location, fileName, null);
      }
      int slash = fileName.lastIndexOf(SEPARATOR);
      String folder = (slash == 0) ? SEPARATOR : fileName.substring(0, slash);
      return getFileInfo(folder, fileName.substring(slash + 1), null);
   }

   /**
    * Looks for the name, then for the name with the type's extension.
    */
   public String[] getFileInfo(String folderLocation, String fileName, String fileType) {
      if (isExistingItem(folderLocation, fileName)) {
         return new String[] {folderLocation, fileName};
      }
      String typedName = fileName + "." + fileType;//$NON-NLS-1$
      if ((fileType != null) && isExistingItem(folderLocation, typedName)) {
         return new String[] {folderLocation, typedName};
      }
      return null;
   }

   private boolean isExistingItem(String path, String name) {
      return isExisting(path, name, true) || isExisting(path, name, false);
   }

   public boolean isFileDuplicate(String path, String fileName, String selectedFileType) {
      return getFileInfo(path, fileName, selectedFileType) != null;
   }

   /**
    * Drops the separators and the outer blanks, which a name cannot hold.
    */
   public String getValidName(String fileName) {
      return fileName.replace(SEPARATOR, "").replace("\\", "").trim();//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
   }

   public String getValidNameStatus(String fileName) {
      if (fileName.trim().length() == 0) {
         return RB.getStringResource(RB_KEY, "emptyName.txt");//$NON-NLS-1$
      }
      if (!getValidName(fileName).equals(fileName.trim())) {
         return RB.getStringResource(RB_KEY, "invalidName.txt");//$NON-NLS-1$
      }
      return null;
   }

   public String getLocationForFolderItem(String fileName) {
      return buildFullyQualifiedLocation(location, fileName);
   }

   /**
    * True for a folder that holds entries.
    */
   public boolean isFolderPopulated(RemoteFileMetadataInterface folderNode) {
      String path = getFullyQualifiedLocation(folderNode);
      String[] folders = list(path, true);
      String[] files = list(path, false);
      return (folders != null) && (folders.length + files.length > 0);
   }

   /**
    * A row of the table: an item's name, the location of the folder that holds it, and whether it
    * is a folder. Two nodes are equal when they name the same item.
    */
   public static class FileNode implements RemoteFileMetadataInterface {

      private String location;
      private String name;
      private boolean folder;

      public FileNode(String location, String name, boolean folder) {
         this.location = location;
         this.name = name;
         this.folder = folder;
      }

      public String getName() {
         return name;
      }

      public String getLocation() {
         return location;
      }

      public boolean isFolder() {
         return folder;
      }

      public boolean equals(Object other) {
         return (other instanceof RemoteFileMetadataInterface)
                && location.equals(((RemoteFileMetadataInterface)other).getLocation())
                && name.equals(((RemoteFileMetadataInterface)other).getName());
      }

      public int hashCode() {
         return name.hashCode();
      }
   }
}
