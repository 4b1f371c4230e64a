/*
 * Adapts an InformationService to the shared navigation model. list passes the call on to the
 * service, and getServerName reports the service's name. While the flag is off, folder listings
 * drop the system folders, and a changed flag counts only from the next listing.
 */
package com.ralnoro.swing.models.remotefileselector2.informationservices;

import com.ralnoro.informationservices.InformationService;
import com.ralnoro.swing.models.remotefileselector2.AbstractNavigationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation model over the folders and items of an information service. It edits nothing.
 * Folders the service marks as system folders are hidden unless setIncludeSystemFolders(true).
 */
public class InformationServicesNavigationModel extends AbstractNavigationModel
                                                implements IncludeSystemFoldersInterface {

   private InformationService service;
   private boolean includeSystemFolders = false;

   public InformationServicesNavigationModel(InformationService service) {
      this.service = service;
   }

   protected String[] list(String path, boolean folders) {
      String[] names = service.list(path, folders);
      // A null from the service is passed on so loadFileInfo can report a missing location. File
      // listings, and any listing while the flag is on, skip the filter.
      if ((names == null) || !folders || includeSystemFolders) {
         return names;
      }
      List shown = new ArrayList();
      for (int i = 0; i < names.length; i++) {
         // Each name is checked as a full path; "System" under "/" is asked about as "/System".
         if (!service.isSystemFolder(buildFullyQualifiedLocation(path, names[i]))) {
            shown.add(names[i]);
         }
      }
      return (String[])shown.toArray(new String[shown.size()]);
   }

   public String getServerName() {
      return service.getServerName();
   }

   public boolean isIncludeSystemFolders() {
      return includeSystemFolders;
   }

   /**
    * This does not reload; the change shows at the next loadFileInfo.
    */
   public void setIncludeSystemFolders(boolean include) {
      includeSystemFolders = include;
   }
}
