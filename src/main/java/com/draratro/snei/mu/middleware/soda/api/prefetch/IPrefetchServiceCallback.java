/*
 * Carries prefetch queue events from the prefetch service to the helper in another process. The
 * service holds a Proxy made by asInterface, and each call packs its arguments into a Parcel. The
 * helper's Stub subclass receives them in onTransact, which reads them back in the same order and
 * calls its own implementation. Queue-wide events carry at most an int, while per-item events
 * carry a PrefetchItemContainer behind a presence flag, so a null container arrives as null.
 * Progress, error and message events add an int or a string after the container.
 */
package com.draratro.snei.mu.middleware.soda.api.prefetch;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback the helper registers with the prefetch service, which reports the queue's
 * events through it. Proxy and stub tie each method to a fixed transaction code, from onStarted
 * at 1 to onStoreEmptied at 9.
 */
public interface IPrefetchServiceCallback extends IInterface
{
  public abstract void onStarted()
    throws RemoteException;

  public abstract void onStopped()
    throws RemoteException;

  public abstract void onError(int code)
    throws RemoteException;

  public abstract void onItemAdded(PrefetchItemContainer container)
    throws RemoteException;

  public abstract void onItemCompleted(PrefetchItemContainer container)
    throws RemoteException;

  public abstract void onItemProgress(PrefetchItemContainer container, int code)
    throws RemoteException;

  public abstract void onItemError(PrefetchItemContainer container, String message)
    throws RemoteException;

  public abstract void onItemMessage(PrefetchItemContainer container, String message)
    throws RemoteException;

  public abstract void onStoreEmptied()
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IPrefetchServiceCallback
  {
    private static final String DESCRIPTOR = "com.draratro.snei.mu.middleware.soda.api.prefetch.IPrefetchServiceCallback";

    public Stub()
    {
      // Registers this object under the descriptor, so that within one process asInterface finds
      // it locally and skips the proxy.
      attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns null for a null binder, the local object when it is in this process, and otherwise
     * a proxy over the binder.
     */
    public static IPrefetchServiceCallback asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      if (local != null && local instanceof IPrefetchServiceCallback)
        return (IPrefetchServiceCallback) local;
      return new IPrefetchServiceCallback.Stub.Proxy(binder);
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }

    /**
     * Counterpart of the proxy's presence flag: 0 yields null, and anything else is followed by
     * the container's parcelled fields.
     */
    private static PrefetchItemContainer readContainer(Parcel data)
    {
      if (data.readInt() != 0)
        return (PrefetchItemContainer) PrefetchItemContainer.CREATOR.createFromParcel(data);
      return null;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // Each case checks the interface token and then reads in the order the proxy wrote; for
      // codes 6 to 8, the container must be read before the int or string that follows it.
      PrefetchItemContainer container;
      switch (code)
      {
      // Standard descriptor query from the framework, answered without running any callback.
      case INTERFACE_TRANSACTION:
        reply.writeString(DESCRIPTOR);
        return true;
      case 1:
        data.enforceInterface(DESCRIPTOR);
        onStarted();
        break;
      case 2:
        data.enforceInterface(DESCRIPTOR);
        onStopped();
        break;
      case 3:
        data.enforceInterface(DESCRIPTOR);
        onError(data.readInt());
        break;
      case 4:
        data.enforceInterface(DESCRIPTOR);
        onItemAdded(readContainer(data));
        break;
      case 5:
        data.enforceInterface(DESCRIPTOR);
        onItemCompleted(readContainer(data));
        break;
      case 6:
        data.enforceInterface(DESCRIPTOR);
        container = readContainer(data);
        onItemProgress(container, data.readInt());
        break;
      case 7:
        data.enforceInterface(DESCRIPTOR);
        container = readContainer(data);
        onItemError(container, data.readString());
        break;
      case 8:
        data.enforceInterface(DESCRIPTOR);
        container = readContainer(data);
        onItemMessage(container, data.readString());
        break;
      case 9:
        data.enforceInterface(DESCRIPTOR);
        onStoreEmptied();
        break;
      // Unknown codes go to Binder's default handling; every handled code breaks out to the single
      // no-exception reply below.
      default:
        return super.onTransact(code, data, reply, flags);
      }
      reply.writeNoException();
      return true;
    }

    /**
     * Service-side wrapper for a callback that lives in another process.
     */
    static class Proxy
      implements IPrefetchServiceCallback
    {
      private final IBinder remote;

      Proxy(IBinder remote)
      {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder()
      {
        return this.remote;
      }

      /**
       * Writes the container (when hasContainer), then the int when given, then the message of codes 7 and 8.
       */
      private void call(int code, boolean hasContainer, PrefetchItemContainer container, Integer value, String message)
        throws RemoteException
      {
        // Example: onItemProgress(c, 40) writes the token, flag 1, the container, then 40;
        // onItemError(null, "x") writes the token, flag 0, then "x".
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          if (hasContainer)
          {
            if (container != null)
            {
              data.writeInt(1);
              container.writeToParcel(data, 0);
            }
            else
            {
              data.writeInt(0);
            }
          }
          if (value != null)
            data.writeInt(value);
          // The message is written for codes 7 and 8 even when it is null, which keeps the stub's
          // readString in step.
          if (code == 7 || code == 8)
            data.writeString(message);
          // Flags 0 make the call block until the helper's callback has returned; readException
          // then rethrows any exception it reported.
          this.remote.transact(code, data, reply, 0);
          reply.readException();
        }
        finally
        {
          // The pooled Parcels are returned in finally, so a failing transact does not hold them.
          reply.recycle();
          data.recycle();
        }
      }

      public void onStarted() throws RemoteException { call(1, false, null, null, null); }

      public void onStopped() throws RemoteException { call(2, false, null, null, null); }

      /**
       * The int here is the queue-wide error code, sent after the token with no container flag.
       */
      public void onError(int code) throws RemoteException { call(3, false, null, code, null); }

      public void onItemAdded(PrefetchItemContainer container) throws RemoteException { call(4, true, container, null, null); }

      public void onItemCompleted(PrefetchItemContainer container) throws RemoteException { call(5, true, container, null, null); }

      public void onItemProgress(PrefetchItemContainer container, int code) throws RemoteException { call(6, true, container, code, null); }

      public void onItemError(PrefetchItemContainer container, String message) throws RemoteException { call(7, true, container, null, message); }

      public void onItemMessage(PrefetchItemContainer container, String message) throws RemoteException { call(8, true, container, null, message); }

      public void onStoreEmptied() throws RemoteException { call(9, false, null, null, null); }
    }
  }
}
