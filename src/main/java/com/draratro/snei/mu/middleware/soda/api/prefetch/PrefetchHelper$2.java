package com.draratro.snei.mu.middleware.soda.api.prefetch;

import java.util.List;

/**
 * Receives service events on binder threads and relays each one to every prefetch listener while
 * holding the list lock.
 */
class PrefetchHelper$2 extends IPrefetchServiceCallback$Stub
{
  final PrefetchHelper helper;

  PrefetchHelper$2(PrefetchHelper helper)
  {
    this.helper = helper;
  }

  @Override
  public void onStarted()
  {
    synchronized (this.helper.prefetchListeners)
    {
      for (PrefetchHelper$PrefetchServiceListener listener : (List<PrefetchHelper$PrefetchServiceListener>) this.helper.prefetchListeners)
        listener.onQueueStarted();
    }
  }

  @Override
  public void onError(int code)
  {
    // The int code is converted with fromCode before fan-out; listeners receive it as an
    // activation status.
    PrefetchUtil$DeviceActivationStatus status = PrefetchUtil$DeviceActivationStatus.fromCode(code);
    synchronized (this.helper.prefetchListeners)
    {
      for (PrefetchHelper$PrefetchServiceListener listener : (List<PrefetchHelper$PrefetchServiceListener>) this.helper.prefetchListeners)
        listener.onActivationStatusChanged(status);
    }
  }

  @Override
  public void onItemAdded(PrefetchItemContainer container)
  {
    synchronized (this.helper.prefetchListeners)
    {
      for (PrefetchHelper$PrefetchServiceListener listener : (List<PrefetchHelper$PrefetchServiceListener>) this.helper.prefetchListeners)
        listener.onContainerPrefetched(container);
    }
  }

  @Override
  public void onItemProgress(PrefetchItemContainer container, int code)
  {
    // The progress code is converted to an error code and delivered through onContainerError.
    PrefetchUtil$PrefetchErrorCode errorCode = PrefetchUtil$PrefetchErrorCode.fromCode(code);
    synchronized (this.helper.prefetchListeners)
    {
      for (PrefetchHelper$PrefetchServiceListener listener : (List<PrefetchHelper$PrefetchServiceListener>) this.helper.prefetchListeners)
        listener.onContainerError(container, errorCode);
    }
  }

  @Override
  public void onItemError(PrefetchItemContainer container, String message)
  {
    synchronized (this.helper.prefetchListeners)
    {
      for (PrefetchHelper$PrefetchServiceListener listener : (List<PrefetchHelper$PrefetchServiceListener>) this.helper.prefetchListeners)
        listener.onContainerMessage(container, message);
    }
  }

  @Override
  public void onStoreEmptied()
  {
    synchronized (this.helper.prefetchListeners)
    {
      for (PrefetchHelper$PrefetchServiceListener listener : (List<PrefetchHelper$PrefetchServiceListener>) this.helper.prefetchListeners)
        listener.onStoreEmptied();
    }
  }

  @Override
  public void onItemCompleted(PrefetchItemContainer container)
  {
    synchronized (this.helper.prefetchListeners)
    {
      for (PrefetchHelper$PrefetchServiceListener listener : (List<PrefetchHelper$PrefetchServiceListener>) this.helper.prefetchListeners)
        listener.onContainerRemoved(container);
    }
  }

  @Override
  public void onItemMessage(PrefetchItemContainer container, String message)
  {
    synchronized (this.helper.prefetchListeners)
    {
      for (PrefetchHelper$PrefetchServiceListener listener : (List<PrefetchHelper$PrefetchServiceListener>) this.helper.prefetchListeners)
        listener.onContainerRemoveMessage(container, message);
    }
  }

  @Override
  public void onStopped()
  {
    synchronized (this.helper.prefetchListeners)
    {
      for (PrefetchHelper$PrefetchServiceListener listener : (List<PrefetchHelper$PrefetchServiceListener>) this.helper.prefetchListeners)
        listener.onQueueStopped();
    }
  }
}
