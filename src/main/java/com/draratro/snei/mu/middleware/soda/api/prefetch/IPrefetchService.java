/*
 * Defines a cross-process Binder contract for a prefetch service, along with both ends of its wire
 * format. A client passes an IBinder to Stub.asInterface and gets back either the in-process
 * implementation itself or a Proxy. The Proxy packs each call into a Parcel and sends it under a
 * fixed numeric transaction code. On the service side, a Stub subclass implements the methods, and
 * Stub.onTransact decodes the same code, checks the interface token, calls the matching method and
 * writes the reply. Proxy and onTransact must agree on every code, argument order and encoding:
 * booleans travel as int 1 or 0, and a nullable parcelable is a presence int followed by the
 * object.
 */
package com.draratro.snei.mu.middleware.soda.api.prefetch;

import android.os.IInterface;
import android.os.RemoteException;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Across processes every method can fail with a transport error; Proxy methods without a throws
 * clause still raise it, unchanged and unchecked, through rethrow.
 */
public abstract interface IPrefetchService extends IInterface
{
  public abstract boolean activateDevice()
    throws RemoteException;

  /**
   * Sent as transaction 13; both the argument and the returned container may be null, each encoded
   * behind a leading presence int.
   */
  public abstract PrefetchItemContainer add(PrefetchItemContainer container)
    throws RemoteException;

  public abstract boolean deactivateDevice()
    throws RemoteException;

  public abstract void emptyPrefetchStore()
    throws RemoteException;

  public abstract int getNetworkStatus()
    throws RemoteException;

  public abstract int getOfflineRemainingDays()
    throws RemoteException;

  /**
   * Sent as transaction 15 with offset then count as two ints; the array comes back as a typed
   * array and arrives as null if the service returned null.
   */
  public abstract PrefetchItemContainer[] getPrefetchItemContainerList(int offset, int count)
    throws RemoteException;

  public abstract boolean getPrefetchMode()
    throws RemoteException;

  public abstract boolean isDeviceActivated()
    throws RemoteException;

  public abstract boolean isOfflineAvailable()
    throws RemoteException;

  public abstract boolean isQueueRunning()
    throws RemoteException;

  /**
   * Sent as transaction 1; the callback crosses as its binder, so passing null makes the service's
   * implementation receive null.
   */
  public abstract void registerCallback(IPrefetchServiceCallback callback)
    throws RemoteException;

  /**
   * Sent as transaction 14 with the same nullable encoding as add in both directions.
   */
  public abstract PrefetchItemContainer remove(PrefetchItemContainer container)
    throws RemoteException;

  /**
   * Sent as transaction 12; width is written before height, and onTransact reads them back in that
   * order.
   */
  public abstract void setPrefetchImages(int width, int height)
    throws RemoteException;

  public abstract void setPrefetchMode(boolean enabled)
    throws RemoteException;

  public abstract void startQueue()
    throws RemoteException;

  public abstract void stopQueue()
    throws RemoteException;

  public abstract void unregisterCallback(IPrefetchServiceCallback callback)
    throws RemoteException;

  /**
   * Base for the service implementation: subclasses supply the interface methods, and this class
   * turns incoming transactions into calls on them.
   */
  public static abstract class Stub extends Binder
    implements IPrefetchService
  {
    /**
     * Interface token; the proxy writes this exact string into each request and enforceInterface
     * rejects any request whose token differs.
     */
    private static final String DESCRIPTOR = "com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService";

    public Stub()
    {
      // Registering this object under the descriptor is what lets queryLocalInterface, and so
      // asInterface, hand callers in the same process this object directly.
      attachInterface(this, "com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
    }

    public static IPrefetchService asInterface(IBinder binder)
    {
      IPrefetchService service;
      // A null binder yields a null service rather than a Proxy around nothing.
      if (binder == null)
      {
        service = null;
      }
      else
      {
        // In the service's own process this returns the Stub; for a binder from another process it
        // returns null.
        IInterface localInterface = binder.queryLocalInterface("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
        // The instanceof test also falls back to a Proxy if some other interface type was attached
        // under the same descriptor.
        if ((localInterface == null) || (!(localInterface instanceof IPrefetchService)))
          service = new IPrefetchService.Stub.Proxy(binder);
        else
          service = (IPrefetchService)localInterface;
      }
      return service;
    }

    public IBinder asBinder()
    {
      return this;
    }

    /**
     * Dispatches by transaction code: for each known code it checks the token, reads arguments in
     * the order the Proxy wrote them, calls the implementation and writes an exception header
     * followed by any result.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // Stays true for every code handled below; only the default branch can change it.
      boolean handled = true;
      switch (code)
      {
      case 1:
        // Reads the token the Proxy wrote with writeInterfaceToken and throws SecurityException on
        // a mismatch, before any argument is read.
        data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
        // The callback arrives as a binder and is wrapped by the callback stub's asInterface, so
        // it is the caller's own object in-process or a proxy to it otherwise.
        registerCallback(IPrefetchServiceCallback.Stub.asInterface(data.readStrongBinder()));
        // The success header must precede any result, because the Proxy calls readException before
        // reading the payload.
        reply.writeNoException();
        break;
      case 2:
        data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
        unregisterCallback(IPrefetchServiceCallback.Stub.asInterface(data.readStrongBinder()));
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
        // Booleans go out as 1 for true and 0 for false; the Proxy treats any nonzero int as true.
        reply.writeInt(prefetchMode ? 1 : 0);
        break;
      }
      case 5:
        data.enforceInterface("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
        // Any nonzero int counts as enabled, matching the 1 or 0 the Proxy writes.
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
        // Presence flag: 0 means the client passed null, so no container bytes follow and add
        // receives null.
        if (data.readInt() != 0)
          argument = (PrefetchItemContainer)PrefetchItemContainer.CREATOR.createFromParcel(data);
        PrefetchItemContainer result = add(argument);
        reply.writeNoException();
        if (result != null)
        {
          reply.writeInt(1);
          // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the object as a return
          // value; the int 1 before it tells the Proxy a container follows.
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
        // writeTypedArray writes the length, or -1 for a null array, then each element with its
        // own presence marker, which createTypedArray on the Proxy side undoes.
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
      // It answers descriptor queries with the interface name and skips enforceInterface.
      case IBinder.INTERFACE_TRANSACTION:
        reply.writeString("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
        break;
      default:
        // Codes outside 1 to 18 go to Binder's own handling, and its return value is passed back
        // unchanged.
        handled = super.onTransact(code, data, reply, flags);
        break;
      }
      return handled;
    }

    static class Proxy
      implements IPrefetchService
    {
      /**
       * The service's binder; every call goes through it, and asBinder exposes it so the proxy can
       * itself be passed on.
       */
      private IBinder remote;

      Proxy(IBinder binder)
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
        // Both parcels come from Parcel's pool and are returned to it in finally, so they are
        // released even when transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchService");
          // Code 8 must match case 8 in onTransact; flags 0 makes this a two-way call that blocks
          // until the service has written its reply.
          this.remote.transact(8, data, reply, 0);
          // Rethrows an exception the service side recorded in the reply, so no result is read
          // after a failure.
          reply.readException();
          return reply.readInt() != 0;
        }
        finally
        {
          // Neither parcel may be touched after recycle; each method reads everything it needs
          // from reply before reaching this block.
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
          if (container != null)
          {
            data.writeInt(1);
            // Flags 0 here because the container is an argument, not a return value.
            container.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.remote.transact(13, data, reply, 0);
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
        // Parcel.obtain sits inside the outer try, so anything thrown while obtaining, sending or
        // reading reaches rethrow and leaves this method unchanged.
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
          // Written as throw so the compiler sees the method end here; rethrow itself never
          // returns.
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
            // The int is returned as the service wrote it, with no range check on this side.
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
          data.writeInt(offset);
          data.writeInt(count);
          this.remote.transact(15, data, reply, 0);
          reply.readException();
          // A length of -1 in the reply yields null rather than an empty array.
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
          // A null callback is sent as a null binder, which the Stub turns back into null.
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
            // Encoded as 1 or 0 to match the nonzero test in case 5.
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
          // The same binder that was registered must be sent here for the service to find it,
          // since only the binder crosses the process boundary.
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
        // The cast to T is erased at runtime, so no ClassCastException can occur and the original
        // throwable object is what propagates; the RuntimeException return type exists only so
        // callers can write throw rethrow(...).
        throw (T)thrown;
      }
    }
  }
}
