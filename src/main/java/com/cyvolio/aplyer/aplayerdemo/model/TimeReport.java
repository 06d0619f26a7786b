package com.cyvolio.aplyer.aplayerdemo.model;

/**
 * Posted on EventBus by a player when a drama has been watched; the details screen then counts
 * one view for it.
 */
public class TimeReport {
}
