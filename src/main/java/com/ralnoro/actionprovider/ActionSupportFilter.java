package com.ralnoro.actionprovider;

/**
 * What a command is asked whether it supports.
 */
public interface ActionSupportFilter {
}
