package com.draratro.snei.mu.middleware.soda.api.prefetch;

/**
 * Codes are fixed per constant and do not depend on declaration order.
 */
public enum PrefetchHelper$MediaTypes
{
  TYPE_MEDIA(9),
  TYPE_ALBUM(11),
  TYPE_ARTIST(15),
  TYPE_PLAYLIST(16);

  private final int value;

  private PrefetchHelper$MediaTypes(int value)
  {
    this.value = value;
  }
}
