package com.draratro.snei.mu.middleware.soda.api.prefetch;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side half of the binder protocol. Each method must write its arguments and read its
 * results in exactly the order the stub's onTransact case for the same code reads and writes them.
 */
class IPrefetchService$Stub$Proxy
  implements IPrefetchService
{
  private IBinder remote;

  IPrefetchService$Stub$Proxy(IBinder binder)
  {
    this.remote = binder;
  }

  public IBinder asBinder()
  {
    return this.remote;
  }

  public boolean activateDevice()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      // The token lets the stub's enforceInterface reject parcels meant for another interface.
      data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
      // Code 8 must match case 8 in the stub. Flags 0 makes the call synchronous, so it blocks
      // until the reply is filled.
      this.remote.transact(8, data, reply, 0);
      // This must come before reading any result, because it rethrows an exception the service
      // wrote in place of writeNoException.
      reply.readException();
      return reply.readInt() != 0;
    }
    finally
    {
      // Recycling in finally returns both parcels to the pool even when transact or readException
      // throws.
      reply.recycle();
      data.recycle();
    }
  }

  public PrefetchItemContainer add(PrefetchItemContainer container)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
      // A leading 1 or 0 marks presence so that null can cross the boundary. The stub reads this
      // int before the container's fields.
      if (container != null)
      {
        data.writeInt(1);
        container.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
      this.remote.transact(13, data, reply, 0);
      reply.readException();
      // The reply uses the same presence marker, and 0 means the service returned null.
      if (reply.readInt() != 0)
        return (PrefetchItemContainer)PrefetchItemContainer.CREATOR.createFromParcel(reply);
      return null;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  public boolean deactivateDevice()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
      this.remote.transact(9, data, reply, 0);
      reply.readException();
      return reply.readInt() != 0;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  public void emptyPrefetchStore()
  {
    // The outer catch only lets a RemoteException escape a method whose signature declares none.
    try
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
        this.remote.transact(3, data, reply, 0);
        reply.readException();
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  public int getNetworkStatus()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
      this.remote.transact(6, data, reply, 0);
      reply.readException();
      return reply.readInt();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  public int getOfflineRemainingDays()
  {
    try
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
        this.remote.transact(7, data, reply, 0);
        reply.readException();
        return reply.readInt();
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  public PrefetchItemContainer[] getPrefetchItemContainerList(int offset, int count)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
      // The stub reads offset and then count, so swapping these would silently exchange the
      // values.
      data.writeInt(offset);
      data.writeInt(count);
      this.remote.transact(15, data, reply, 0);
      reply.readException();
      // This gives null when the service wrote a null array, so callers must handle both null and
      // empty.
      return (PrefetchItemContainer[])reply.createTypedArray(PrefetchItemContainer.CREATOR);
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  public boolean getPrefetchMode()
  {
    try
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
        this.remote.transact(4, data, reply, 0);
        reply.readException();
        return reply.readInt() != 0;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  public boolean isDeviceActivated()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
      this.remote.transact(10, data, reply, 0);
      reply.readException();
      return reply.readInt() != 0;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  public boolean isOfflineAvailable()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
      this.remote.transact(11, data, reply, 0);
      reply.readException();
      return reply.readInt() != 0;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  public boolean isQueueRunning()
  {
    try
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
        this.remote.transact(18, data, reply, 0);
        reply.readException();
        return reply.readInt() != 0;
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  public void registerCallback(IPrefetchServiceCallback callback)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
      // A null callback is sent as a null binder and arrives at the stub as a null listener.
      data.writeStrongBinder(callback != null ? callback.asBinder() : null);
      this.remote.transact(1, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  public PrefetchItemContainer remove(PrefetchItemContainer container)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
      if (container != null)
      {
        data.writeInt(1);
        container.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
      this.remote.transact(14, data, reply, 0);
      reply.readException();
      if (reply.readInt() != 0)
        return (PrefetchItemContainer)PrefetchItemContainer.CREATOR.createFromParcel(reply);
      return null;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  public void setPrefetchImages(int width, int height)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
      // Width goes before height to match the stub's read order.
      data.writeInt(width);
      data.writeInt(height);
      this.remote.transact(12, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  public void setPrefetchMode(boolean enabled)
  {
    try
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
        // Booleans travel as ints, 1 for true and 0 for false, and the stub treats any nonzero
        // value as true.
        data.writeInt(enabled ? 1 : 0);
        this.remote.transact(5, data, reply, 0);
        reply.readException();
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  public void startQueue()
  {
    try
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
        this.remote.transact(16, data, reply, 0);
        reply.readException();
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  public void stopQueue()
  {
    try
    {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try
      {
        data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
        this.remote.transact(17, data, reply, 0);
        reply.readException();
      }
      finally
      {
        reply.recycle();
        data.recycle();
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }

  public void unregisterCallback(IPrefetchServiceCallback callback)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
      data.writeStrongBinder(callback != null ? callback.asBinder() : null);
      this.remote.transact(2, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  // Rethrows any throwable unchanged, including checked ones such as RemoteException,
  // from methods whose interface signature declares no checked exceptions.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
    throws T
  {
    throw (T)thrown;
  }
}
