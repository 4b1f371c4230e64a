package com.ralnoro.swing.visuals.remotefileselector2;

import java.util.ResourceBundle;

/**
 * Reads the remote file selector's strings from the messages bundle beside this class.
 */
public class RB {

   private static final ResourceBundle BUNDLE =
         ResourceBundle.getBundle("com.ralnoro.swing.visuals.remotefileselector2.messages");//$NON-NLS-1$

   public static String getStringResource(String prefix, String key) {
      return BUNDLE.getString(prefix + key);
   }
}
