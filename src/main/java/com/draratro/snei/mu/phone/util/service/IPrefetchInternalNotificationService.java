/*
 * Defines the Binder contract through which clients query and initialize the prefetch notification
 * service. Stub is the service side: its onTransact unpacks each incoming parcel by transaction
 * code and calls the matching abstract method. asInterface gives callers either the local Stub
 * object itself or a PrefetchServiceProxy that marshals every call through transact. Proxy and
 * Stub must agree on the codes and on parcel layout: interface token first, then arguments, and a
 * reply that starts with the exception header before any result.
 */
package com.draratro.snei.mu.phone.util.service;

import android.os.IInterface;
import android.os.RemoteException;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Internal Interface for prefetch service that handles brodcast notification
 */
public interface IPrefetchInternalNotificationService extends IInterface {

    /**
     * Each method is tied to one transaction code shared by Stub.onTransact and
     * PrefetchServiceProxy: compute 1, setLevel 2, initialize 3, getContainerId 4, getCount 5,
     * getState 6; renumbering one side alone sends calls to the wrong method.
     */
    public int compute(int firstOperand, int secondOperand) throws RemoteException;
    public void initialize() throws RemoteException;
    public void setLevel(int num) throws RemoteException;
    public String getContainerId() throws RemoteException;
    public int getCount() throws RemoteException;
    public int getState() throws RemoteException;

    /**
     * Subclasses supply the six methods; for callers in another process, onTransact runs on a
     * Binder thread, not the main thread.
     */
    public static abstract class Stub
    extends Binder
    implements IPrefetchInternalNotificationService {

        public Stub() {
            // Registering the descriptor lets queryLocalInterface in the same process return this
            // object, so asInterface can skip the proxy.
            attachInterface(this,
                    "com.draratro.snei.mu.phone.util.service.IPrefetchInternalNotificationService");
        }

        public static IPrefetchInternalNotificationService asInterface(final IBinder obj) {
            final IPrefetchInternalNotificationService service;
            // A null binder yields a null service, not a proxy, so callers must check the result.
            if (obj == null) {
                service = null;
            } else {
                final IInterface localInterface = obj.queryLocalInterface(
                        "com.draratro.snei.mu.phone.util.service.IPrefetchInternalNotificationService");
                // A match means the caller shares this process, and calls reach the object
                // directly without parceling.
                if (localInterface != null && localInterface instanceof IPrefetchInternalNotificationService) {
                    service = (IPrefetchInternalNotificationService) localInterface;
                } else {
                    // Otherwise the binder lives elsewhere, and every call is written to a Parcel
                    // and sent with transact.
                    service = new PrefetchServiceProxy(obj);
                }
            }

            return service;
        }


        @Override
        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code,
                                  Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Descriptor queries are answered with the same descriptor string, with no token
                // check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.draratro.snei.mu.phone.util.service.IPrefetchInternalNotificationService");
                    return true;
                }
                case 2: {
                    // Verifies the token the proxy wrote with writeInterfaceToken and throws on
                    // mismatch, so a parcel meant for another interface is not misread.
                    data.enforceInterface("com.draratro.snei.mu.phone.util.service.IPrefetchInternalNotificationService");
                    setLevel(data.readInt());
                    // The proxy's readException consumes this header, so it must be written before
                    // any result.
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.draratro.snei.mu.phone.util.service.IPrefetchInternalNotificationService");
                    initialize();
                    reply.writeNoException();
                    return true;
                }
                case 1: {
                    data.enforceInterface("com.draratro.snei.mu.phone.util.service.IPrefetchInternalNotificationService");
                    // Java evaluates arguments left to right, so firstOperand and secondOperand are
                    // read in the order the proxy wrote them.
                    int result = compute(data.readInt(), data.readInt());
                    reply.writeNoException();
                    // Written after the header, matching the proxy's readException then readInt.
                    reply.writeInt(result);
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.draratro.snei.mu.phone.util.service.IPrefetchInternalNotificationService");
                    final String result = getContainerId();
                    reply.writeNoException();
                    reply.writeString(result);

                    return true;
                }
                case 5: {
                    data.enforceInterface("com.draratro.snei.mu.phone.util.service.IPrefetchInternalNotificationService");
                    final int result = getCount();
                    reply.writeNoException();
                    reply.writeInt(result);

                    return true;
                }
                case 6: {
                    data.enforceInterface("com.draratro.snei.mu.phone.util.service.IPrefetchInternalNotificationService");
                    final int result = getState();
                    reply.writeNoException();
                    reply.writeInt(result);

                    return true;
                }
                default: {
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
    }
}
