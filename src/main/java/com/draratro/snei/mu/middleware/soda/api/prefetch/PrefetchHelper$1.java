package com.draratro.snei.mu.middleware.soda.api.prefetch;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

import java.util.List;

/**
 * Connection callbacks for PrefetchHelper. Android delivers these on the main thread.
 */
class PrefetchHelper$1
  implements ServiceConnection
{
  final PrefetchHelper helper;

  PrefetchHelper$1(PrefetchHelper helper)
  {
    this.helper = helper;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder binder)
  {
    LogEx.d(PrefetchHelper.logTag, PrefetchHelper.className, String.format("onServiceConnected className=%s", new Object[] { name }));
    // Assigned before callback registration and listener notification, so listeners can already
    // call helper methods.
    this.helper.service = IPrefetchService$Stub.asInterface(binder);
    try
    {
      this.helper.service.registerCallback(this.helper.serviceCallback);
    }
    catch (RemoteException e)
    {
      // A failed registration is only logged; connection listeners are still notified, but no
      // prefetch events will arrive.
      LogEx.e(PrefetchHelper.logTag, PrefetchHelper.className, e.toString());
    }
    synchronized (this.helper.connectionListeners)
    {
      for (PrefetchHelper$ServiceConnectionListener listener : (List<PrefetchHelper$ServiceConnectionListener>) this.helper.connectionListeners)
        listener.onServiceConnected();
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName name)
  {
    LogEx.d(PrefetchHelper.logTag, PrefetchHelper.className, String.format("onServiceDisconnected className=%s", new Object[] { name }));
    try
    {
      // On a dead binder this usually throws, and that is logged and ignored.
      this.helper.service.unregisterCallback(this.helper.serviceCallback);
    }
    catch (RemoteException e)
    {
      LogEx.e(PrefetchHelper.logTag, PrefetchHelper.className, e.toString());
    }
    // Cleared before listeners run, so they observe isServiceConnected2() as false.
    this.helper.service = null;
    synchronized (this.helper.connectionListeners)
    {
      for (PrefetchHelper$ServiceConnectionListener listener : (List<PrefetchHelper$ServiceConnectionListener>) this.helper.connectionListeners)
        listener.onServiceDisconnected();
    }
  }
}
