package com.draratro.snei.mu.middleware.soda.api.prefetch;

import android.os.Parcel;
import android.os.Parcelable;

import com.draratro.snei.mu.middleware.soda.impl.util.LogEx$modules;

import java.io.Serializable;

/**
 * Work item passed to the service. The fields are public and mutable, and the class is both
 * Parcelable and Serializable.
 */
public class PrefetchItemContainer
  implements Parcelable, Serializable
{
  /**
   * Android looks up Parcelable creators through this exact static field name.
   */
  public static final Parcelable.Creator CREATOR = new PrefetchItemContainer$1();
  private static final String className = PrefetchItemContainer.class.getSimpleName();
  private static final String logTag = LogEx$modules.CONTAINER.name();
  public PrefetchItemContainer$ContainerType containerType;
  public String containerKey;
  public int itemCount;
  public String itemName;
  public int maxItems;
  public PrefetchItemContainer$TaskType taskType;

  PrefetchItemContainer(Parcel parcel)
  {
  }

  /**
   * Only these three fields are set; itemCount and maxItems stay 0 and itemName stays null.
   */
  public PrefetchItemContainer(PrefetchItemContainer$TaskType taskType, PrefetchItemContainer$ContainerType containerType, String containerKey)
  {
    this.taskType = taskType;
    this.containerType = containerType;
    this.containerKey = containerKey;
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
  }
}
