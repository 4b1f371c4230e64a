package com.ralnoro.swing.models.remotefileselector2.rmi;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Wraps a local TableModelListener so the server can call it. The caller exports it with
 * UnicastRemoteObject.exportObject.
 */
public class RemoteTableModelListenerImpl implements RemoteTableModelListenerInterface {

   private TableModelListener _listener;

   public RemoteTableModelListenerImpl(TableModelListener listener) {
      _listener = listener;
   }

   public void tableChanged(TableModelEvent evt) {
      _listener.tableChanged(evt);
   }
}
