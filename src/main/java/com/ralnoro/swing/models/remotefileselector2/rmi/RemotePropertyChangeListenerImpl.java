package com.ralnoro.swing.models.remotefileselector2.rmi;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Wraps a local PropertyChangeListener so the server can call it. The caller exports it with
 * UnicastRemoteObject.exportObject.
 */
public class RemotePropertyChangeListenerImpl implements RemotePropertyChangeListenerInterface {

   private PropertyChangeListener _listener;

   public RemotePropertyChangeListenerImpl(PropertyChangeListener listener) {
      _listener = listener;
   }

   public void propertyChange(PropertyChangeEvent evt) {
      _listener.propertyChange(evt);
   }
}
