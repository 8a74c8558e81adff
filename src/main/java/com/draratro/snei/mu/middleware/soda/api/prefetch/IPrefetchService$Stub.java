package com.draratro.snei.mu.middleware.soda.api.prefetch;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service-side half: subclasses implement IPrefetchService and receive calls that onTransact
 * dispatches by code.
 */
public abstract class IPrefetchService$Stub extends Binder
  implements IPrefetchService
{
  private static final String DESCRIPTOR = "com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService";

  public IPrefetchService$Stub()
  {
    // Registering the local interface lets asInterface in the same process return this object
    // directly instead of a proxy.
    attachInterface(this, "com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
  }

  public static IPrefetchService asInterface(IBinder binder)
  {
    IPrefetchService service;
    // A null binder yields null rather than a proxy.
    if (binder == null)
    {
      service = null;
    }
    else
    {
      // Same-process callers get the implementing object itself, so their calls bypass transact
      // and parceling entirely.
      IInterface localInterface = binder.queryLocalInterface("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
      if ((localInterface == null) || (!(localInterface instanceof IPrefetchService)))
        service = new IPrefetchService$Stub$Proxy(binder);
      else
        service = (IPrefetchService)localInterface;
    }
    return service;
  }

  public IBinder asBinder()
  {
    return this;
  }

  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    boolean handled = true;
    switch (code)
    {
    case 1:
      // This throws SecurityException when the caller's token differs, before any argument is
      // read.
      data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
      registerCallback(IPrefetchServiceCallback$Stub.asInterface(data.readStrongBinder()));
      // writeNoException must precede the results, because the proxy's readException consumes this
      // header first.
      reply.writeNoException();
      break;
    case 2:
      data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
      unregisterCallback(IPrefetchServiceCallback$Stub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      break;
    case 3:
      data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
      emptyPrefetchStore();
      reply.writeNoException();
      break;
    case 4:
    {
      data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
      boolean prefetchMode = getPrefetchMode();
      reply.writeNoException();
      reply.writeInt(prefetchMode ? 1 : 0);
      break;
    }
    case 5:
      data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
      setPrefetchMode(data.readInt() != 0);
      reply.writeNoException();
      break;
    case 6:
    {
      data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
      int networkStatus = getNetworkStatus();
      reply.writeNoException();
      reply.writeInt(networkStatus);
      break;
    }
    case 7:
    {
      data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
      int offlineRemainingDays = getOfflineRemainingDays();
      reply.writeNoException();
      reply.writeInt(offlineRemainingDays);
      break;
    }
    case 8:
    {
      data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
      boolean activated = activateDevice();
      reply.writeNoException();
      reply.writeInt(activated ? 1 : 0);
      break;
    }
    case 9:
    {
      data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
      boolean deactivated = deactivateDevice();
      reply.writeNoException();
      reply.writeInt(deactivated ? 1 : 0);
      break;
    }
    case 10:
    {
      data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
      boolean deviceActivated = isDeviceActivated();
      reply.writeNoException();
      reply.writeInt(deviceActivated ? 1 : 0);
      break;
    }
    case 11:
    {
      data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
      boolean offlineAvailable = isOfflineAvailable();
      reply.writeNoException();
      reply.writeInt(offlineAvailable ? 1 : 0);
      break;
    }
    case 12:
    {
      data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
      int width = data.readInt();
      int height = data.readInt();
      setPrefetchImages(width, height);
      reply.writeNoException();
      break;
    }
    case 13:
    {
      data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
      PrefetchItemContainer argument = null;
      // This reads the presence marker written by the proxy, and a 0 passes null to add.
      if (data.readInt() != 0)
        argument = (PrefetchItemContainer)PrefetchItemContainer.CREATOR.createFromParcel(data);
      PrefetchItemContainer result = add(argument);
      reply.writeNoException();
      if (result != null)
      {
        reply.writeInt(1);
        // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, which marks the object as a return value.
        result.writeToParcel(reply, 1);
      }
      else
      {
        reply.writeInt(0);
      }
      break;
    }
    case 14:
    {
      data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
      PrefetchItemContainer argument = null;
      if (data.readInt() != 0)
        argument = (PrefetchItemContainer)PrefetchItemContainer.CREATOR.createFromParcel(data);
      PrefetchItemContainer result = remove(argument);
      reply.writeNoException();
      if (result != null)
      {
        reply.writeInt(1);
        result.writeToParcel(reply, 1);
      }
      else
      {
        reply.writeInt(0);
      }
      break;
    }
    case 15:
    {
      data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
      int offset = data.readInt();
      int count = data.readInt();
      PrefetchItemContainer[] containers = getPrefetchItemContainerList(offset, count);
      reply.writeNoException();
      // A null array is written as length -1, which the proxy's createTypedArray turns back into
      // null.
      reply.writeTypedArray(containers, 1);
      break;
    }
    case 16:
      data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
      startQueue();
      reply.writeNoException();
      break;
    case 17:
      data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
      stopQueue();
      reply.writeNoException();
      break;
    case 18:
    {
      data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
      boolean queueRunning = isQueueRunning();
      reply.writeNoException();
      reply.writeInt(queueRunning ? 1 : 0);
      break;
    }
    // This is Binder.INTERFACE_TRANSACTION. It answers descriptor queries with the interface name
    // and skips enforceInterface.
    case 1598968902:
      reply.writeString("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
      break;
    default:
      // Unknown codes go to Binder, which reports them as unhandled by returning false.
      handled = super.onTransact(code, data, reply, flags);
      break;
    }
    return handled;
  }
}
