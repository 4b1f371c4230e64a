package com.ralnoro.commands;

import java.util.HashMap;

/**
 * A command that tells its caller whether it changed the contents it works on.
 */
public interface ContentsChangedInterface {

   public boolean isContentsChanged();

   public HashMap getEventInfo();

   public Object getEventSource();
}
