package com.hp.oo.sdk.content.plugin;

/**
 * Stand-in for the host SDK's action execution, which the plugins here only name as a return type.
 */
public class ActionExecution {
}
