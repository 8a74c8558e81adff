package com.draratro.snei.mu.middleware.soda.api.prefetch;

public enum PrefetchItemContainer$TaskType
{
  PREFETCH,
  UNPREFETCH,
  UPDATE;

  /**
   * Equals declaration order, so reordering the constants changes the codes.
   */
  private int value = ordinal();
}
