package com.ralnoro.commands;

import com.ralnoro.actionprovider.ActionSupportFilter;

/**
 * A named command that a caller runs with execute.
 */
public abstract class BaseCommand {

   protected String name;

   /**
    * Constructor.
    * @param name name of the command.
    */
   public BaseCommand(String name) {
      this.name = name;
   }

   public abstract void execute(Object parameters);

   public abstract boolean isSupported(ActionSupportFilter actionFilter);
}
