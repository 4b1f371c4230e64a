package com.ralnoro.swing.models.remotefileselector2.rmi;

/**
 * Renames by table row, for callers that hold a row rather than a node.
 */
public interface RenameFileRmiInterface {

   /**
    * A row index of -1 stands for the last row, where the item added last sits.
    */
   public void renameItem(int rowIndex, String newItemName);
}
