package com.ralnoro.swing.models.remotefileselector2.rmi;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.swing.models.remotefileselector2.ifileservice.IFileServiceNavigationModel;

/**
 *  This class is similar to the IFileServiceNavigationModel except that it
 *  implements the RenameFileRmiInterface which is used when allowing interactive
 *  editing of a table model via RMI.
 */
public class IFileServiceNavigationModelRmi extends IFileServiceNavigationModel
                                            implements RenameFileRmiInterface {

   public IFileServiceNavigationModelRmi(IWorkspace connection) {
      super(connection);
   }

   public IFileServiceNavigationModelRmi(IWorkspace connection, int folderAuthority) {
      super(connection, folderAuthority, true);
   }

   /**
    * A row index of -1 stands for the last row in infoList, which is where the item just added
    * sits.
    */
   public void renameItem(int rowIndex, String newItemName) {
      // A rowIndex of -1 means to apply the name to the last (just added)
      // item.
      if ((rowIndex == -1) && !infoList.isEmpty()) {
         // With an empty infoList, -1 is passed on to getNodeAt unchanged.
         rowIndex = infoList.size() - 1;
      }
      
      renameItem(getNodeAt(rowIndex), newItemName);
   }

}
