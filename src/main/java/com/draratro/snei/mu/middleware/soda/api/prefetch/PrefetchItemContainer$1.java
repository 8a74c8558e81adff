package com.draratro.snei.mu.middleware.soda.api.prefetch;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Raw Creator; the untyped overrides delegate to the typed helpers.
 */
final class PrefetchItemContainer$1
  implements Parcelable.Creator
{
  public PrefetchItemContainer createContainer(Parcel parcel)
  {
    return new PrefetchItemContainer(parcel);
  }

  public PrefetchItemContainer[] newContainerArray(int size)
  {
    // The array holds only nulls until it is filled.
    return new PrefetchItemContainer[size];
  }

  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return createContainer(parcel);
  }

  @Override
  public Object[] newArray(int size)
  {
    return newContainerArray(size);
  }
}
