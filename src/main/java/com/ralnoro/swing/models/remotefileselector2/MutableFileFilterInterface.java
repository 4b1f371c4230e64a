package com.ralnoro.swing.models.remotefileselector2;

import java.util.List;

public interface MutableFileFilterInterface {

   /**
    * Sets the file types shown and applies them at once.
    */
   public void updateFilteredValues(List newFilterValues);
}
