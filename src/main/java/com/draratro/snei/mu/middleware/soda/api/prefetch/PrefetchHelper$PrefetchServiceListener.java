package com.draratro.snei.mu.middleware.soda.api.prefetch;

/**
 * Called on binder threads while the helper's listener list is locked. Implementations should
 * return quickly and not change the listener list.
 */
public abstract interface PrefetchHelper$PrefetchServiceListener
{
  public abstract void onActivationStatusChanged(PrefetchUtil$DeviceActivationStatus status);

  public abstract void onContainerError(PrefetchItemContainer container, PrefetchUtil$PrefetchErrorCode errorCode);

  public abstract void onContainerMessage(PrefetchItemContainer container, String message);

  public abstract void onContainerPrefetched(PrefetchItemContainer container);

  public abstract void onContainerRemoved(PrefetchItemContainer container);

  public abstract void onContainerRemoveMessage(PrefetchItemContainer container, String message);

  public abstract void onQueueStarted();

  public abstract void onQueueStopped();

  public abstract void onStoreEmptied();
}
