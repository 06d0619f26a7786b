package com.dravano.player;

public class MemoryBudget {
  /** A quarter of the VM's maximum heap, set by initCacheLimit(). */
  public static int cacheLimit;

  public static int computeCacheLimit() {
    // The cast happens before the division, so a maxMemory above Integer.MAX_VALUE wraps first;
    // Long.MAX_VALUE becomes -1, giving 0.
    return (int) Runtime.getRuntime().maxMemory() / 4;
  }

  public static void initCacheLimit() {
    cacheLimit = computeCacheLimit();
  }
}
