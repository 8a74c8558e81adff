package com.draratro.snei.mu.middleware.soda.api.prefetch;

/**
 * Each value is a distinct bit, so the values can be OR-combined: SMALL_IMAGE | LARGE_IMAGE = 2 |
 * 8 = 10.
 */
public enum PrefetchHelper$ImageTypes
{
  EXTRA_SMALL_IMAGE(1),
  SMALL_IMAGE(2),
  MEDIUM_IMAGE(4),
  LARGE_IMAGE(8),
  EXTRA_LARGE_IMAGE(16);

  private final int value;

  private PrefetchHelper$ImageTypes(int value)
  {
    this.value = value;
  }
}
