/*
 * Runs a two-step "new folder" action against a remote file model. The first call to execute picks
 * a free folder name under the path, creates the folder and turns on the rename step. The caller
 * then sets the user's chosen name, and a second call to execute renames that folder. The model
 * and path must be set before execute is called. After each call, listeners read whether the
 * contents changed, the event source, and event info that carries the path.
 */
package com.ralnoro.swing.models.remotefileselector2.rmi;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.commands.BaseCommand;
import com.ralnoro.commands.ContentsChangedInterface;
import com.ralnoro.swing.models.remotefileselector2.AddFolderInterface;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.visuals.remotefileselector2.RB;

import java.text.MessageFormat;
import java.util.HashMap;

public class AddFolderCommand extends BaseCommand
                              implements ContentsChangedInterface  {
                              
   /**
    * Key prefix for this command's own resource strings; RB_RFS_KEY is the prefix for strings
    * shared with the file selector.
    */
   public static final String RB_KEY = "AddFolderCommand.";
   public static final String RB_RFS_KEY = "RemoteFileSelector.";

   private String path;
   private BaseRemoteFileModelInterface model;
   private boolean contentsChanged;
   /**
    * Holds only the "path" entry, and getEventInfo exposes it only while contentsChanged is true.
    */
   private HashMap eventInfo = new HashMap(2);
   private Object eventSource;
   /**
    * Chooses the branch of execute: false creates a folder, true renames the folder just created.
    */
   private boolean renameFlag = false;
   private String newName;
   private String newFolderName;
   /**
    * Kept from the create step so the rename step can pass it to renameFolder.
    */
   private RemoteFileMetadataInterface newFolderNode;
   private boolean addFailed = false;
   
   
/**
 * Default constructor.
 */
public AddFolderCommand() {  
   this(null);
}
/**
 * Constructor.
 * @param name name of the command.
 */
public AddFolderCommand(String name) {
   this(name, null);
}
/**
 * Constructor.
 * @param name name of the command.
 * @param actionClass not used.
 */
public AddFolderCommand(String name, String actionClass) {
   super(name);
}

public void execute(Object parameters) throws IllegalArgumentException {

   
   // For a model that does not implement AddFolderInterface, execute does nothing and leaves all
   // flags as they were.
   if (getModel() instanceof AddFolderInterface) {
      
      setEventSource(model);
      
      AddFolderInterface rfsModel = (AddFolderInterface)getModel();
      
      if (!renameFlag) {
         String newFolderNameBase = RB.getStringResource(RB_KEY, "newFolder.txt");//$NON-NLS-1$
         newFolderName = newFolderNameBase;
         
         boolean nameExistsAlready = true;
         int count = 0;
         // Adds a counter in brackets until the name is free. If the base and base(1) both exist,
         // the loop tries base(2), finds it free and stops with count 2.
         while (nameExistsAlready) {
            boolean folderExists = rfsModel.isExistingSubFolder(path, newFolderName);
            if (folderExists) {
               count ++;
               newFolderName = newFolderNameBase + "(" + count + ")";//$NON-NLS-1$ //$NON-NLS-2$
               nameExistsAlready = true;
            } else {
               nameExistsAlready = false;
            }
         }
   
         newFolderNode = rfsModel.addFolder(path, newFolderName);
         // A null node from addFolder means the folder was not created, so the command fails with
         // a no-write-permission message that includes the path.
         if (newFolderNode == null) {
            addFailed = true;
            contentsChanged = false;
            String msg = MessageFormat.format(RB.getStringResource(RB_RFS_KEY, "noWritePermissions.txt"), new Object[] {path});//$NON-NLS-1$
            throw new IllegalArgumentException(msg);
         } 
         addFailed = false;
         // Sets up the next execute call to run the rename step on newFolderNode.
         renameFlag = true;
         contentsChanged = true;
         eventInfo.put("path", path);//$NON-NLS-1$
      } else {
         // comes back into execute after rename user input is entered
         if (!newFolderName.equals(newName) && (rfsModel.isExistingSubFolder(path, newName))) {
            // Reached when the user's name is new and already names a sub-folder. renameFlag stays
            // true, so the caller can retry with another name. Keeping the generated name skips
            // this check.
            contentsChanged = false;
            throw new IllegalArgumentException(RB.getStringResource(RB_KEY, "sameName.txt"));//$NON-NLS-1$
         } else {
            renameFlag = false;
      
            // Models with RMI rename support get row -1. IFileServiceNavigationModelRmi maps -1 to
            // the last, just-added row.
            if (rfsModel instanceof RenameFileRmiInterface) {
               ((RenameFileRmiInterface)rfsModel).renameItem(-1, newName);
            } else {
               rfsModel.renameFolder(newFolderNode, newName);
            }
            contentsChanged = true;
            eventInfo.put("path", path);//$NON-NLS-1$
            renameFlag = false;
         }
      }
   }
}
   
public boolean isContentsChanged() {
   return contentsChanged;
}

public HashMap getEventInfo() {
   // Returns null unless the last execute call changed the folder contents.
   if (contentsChanged) {
      return eventInfo;
   } else {
      return null;
   }
}

public Object getEventSource() {
   return eventSource;
}

public void setEventSource(Object eventSource) {
   this.eventSource = eventSource;
}

/**
 * Reports support for every filter, including null.
 */
public boolean isSupported(ActionSupportFilter actionFilter) {
   return true;
}

public void setModel(BaseRemoteFileModelInterface rfsModel) {
   model = rfsModel;
}

public BaseRemoteFileModelInterface getModel() {
   return model;
}


public void setFullyQualifiedLocation(String pathname) {
   path = pathname;   
}

public String getFullyQualifiedLocation() {
   return path;
}

public void setNewName(String name) {
   newName = name;
}
public String getNewName() {
   return newName;
}
/**
 * Lets the caller force either step of execute directly.
 */
public void setRenameFlag(boolean newRenameFlag) {
   renameFlag = newRenameFlag;
}

public boolean isAddFailed() {
   return addFailed;
}

}
