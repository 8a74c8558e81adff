/*
 * Carries one prefetch request (task, container type, key, item counts and name) as a value that
 * can cross Binder through Parcelable. writeToParcel and the Parcel constructor must handle the
 * same six fields in the same order. ContainerCreator is the CREATOR that Android uses to rebuild
 * instances.
 */
package com.draratro.snei.mu.middleware.soda.api.prefetch;

import android.os.Parcel;
import android.os.Parcelable;

import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

import java.io.Serializable;

public class PrefetchItemContainer
  implements Parcelable, Serializable
{
  public static final Parcelable.Creator CREATOR = new PrefetchItemContainer.ContainerCreator();
  private static final String className = PrefetchItemContainer.class.getSimpleName();
  private static final String logTag = LogEx.modules.CONTAINER.name();
  public PrefetchItemContainer.ContainerType containerType;
  public String containerKey;
  public int itemCount;
  public String itemName;
  public int maxItems;
  public PrefetchItemContainer.TaskType taskType;

  PrefetchItemContainer(Parcel parcel)
  {
    int task = parcel.readInt();
    // A negative code, as written for a null taskType, gives null; a non-negative code is used as
    // an index into values(), so one beyond the constants throws ArrayIndexOutOfBoundsException.
    this.taskType = task < 0 ? null : PrefetchItemContainer.TaskType.values()[task];
    // fromValue returns null for -1 or any unknown code; for example, ALBUM is written as 2 and
    // read back as ALBUM.
    this.containerType = PrefetchItemContainer.ContainerType.fromValue(parcel.readInt());
    this.containerKey = parcel.readString();
    this.itemCount = parcel.readInt();
    this.itemName = parcel.readString();
    this.maxItems = parcel.readInt();
  }

  /**
   * itemCount and maxItems start at 0 and itemName starts as null.
   */
  public PrefetchItemContainer(PrefetchItemContainer.TaskType taskType, PrefetchItemContainer.ContainerType containerType, String containerKey)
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
    // -1 stands for a null type
    parcel.writeInt(this.taskType == null ? -1 : this.taskType.ordinal());
    parcel.writeInt(this.containerType == null ? -1 : this.containerType.getValue());
    parcel.writeString(this.containerKey);
    parcel.writeInt(this.itemCount);
    parcel.writeString(this.itemName);
    parcel.writeInt(this.maxItems);
  }

  static final class ContainerCreator
    implements Parcelable.Creator
  {
    public PrefetchItemContainer createContainer(Parcel parcel)
    {
      return new PrefetchItemContainer(parcel);
    }

    public PrefetchItemContainer[] newContainerArray(int size)
    {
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

  public enum ContainerType
  {
    TRACK,
    PLAYLIST,
    ALBUM,
    CHANNEL;

    /**
     * The value equals the ordinal, so reordering the constants changes the codes exchanged
     * through parcels.
     */
    private int value = ordinal();

    public static PrefetchItemContainer.ContainerType fromValue(int value)
    {
      for (PrefetchItemContainer.ContainerType type : values())
        if (type.getValue() == value)
          return type;
      return null;
    }

    public int getValue()
    {
      return this.value;
    }
  }

  public enum TaskType
  {
    PREFETCH,
    UNPREFETCH,
    UPDATE;

    private int value = ordinal();
  }
}
