package com.draratro.snei.mu.middleware.soda.api.prefetch;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Transaction codes for these methods are fixed by hand in the proxy and the stub, not by
 * declaration order, so renumbering only one side breaks every caller.
 */
public abstract interface IPrefetchService extends IInterface
{
  public abstract boolean activateDevice()
    throws RemoteException;

  public abstract PrefetchItemContainer add(PrefetchItemContainer container)
    throws RemoteException;

  public abstract boolean deactivateDevice()
    throws RemoteException;

  /**
   * Methods without a RemoteException clause still pass it on unchecked through the proxy's
   * rethrow.
   */
  public abstract void emptyPrefetchStore();

  public abstract int getNetworkStatus()
    throws RemoteException;

  public abstract int getOfflineRemainingDays();

  public abstract PrefetchItemContainer[] getPrefetchItemContainerList(int offset, int count)
    throws RemoteException;

  public abstract boolean getPrefetchMode();

  public abstract boolean isDeviceActivated()
    throws RemoteException;

  public abstract boolean isOfflineAvailable()
    throws RemoteException;

  public abstract boolean isQueueRunning();

  public abstract void registerCallback(IPrefetchServiceCallback callback)
    throws RemoteException;

  public abstract PrefetchItemContainer remove(PrefetchItemContainer container)
    throws RemoteException;

  public abstract void setPrefetchImages(int width, int height)
    throws RemoteException;

  public abstract void setPrefetchMode(boolean enabled);

  public abstract void startQueue();

  public abstract void stopQueue();

  public abstract void unregisterCallback(IPrefetchServiceCallback callback)
    throws RemoteException;
}
