package com.draratro.snei.mu.middleware.soda.api.prefetch;

public enum PrefetchItemContainer$ContainerType
{
  TRACK,
  PLAYLIST,
  ALBUM,
  CHANNEL;

  /**
   * Codes equal declaration order, so reordering the constants changes every code.
   */
  private int value = ordinal();

  /**
   * Returns null for an unknown value; for example, fromValue(2) returns ALBUM.
   */
  public static PrefetchItemContainer$ContainerType fromValue(int value)
  {
    for (PrefetchItemContainer$ContainerType type : values())
      if (type.getValue() == value)
        return type;
    return null;
  }

  public int getValue()
  {
    return this.value;
  }
}
