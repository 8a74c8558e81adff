/*
 * Written in the form the aidl tool gives for ISmartwatchDataService.aidl: the 19 methods SmartwatchStub
 * implements and PlayerAdapter calls, in that order.
 */
package com.draratro.snei.mu.phone.smartextension;

/**
 * The player data the watch controls read from SmartwatchDataService, and the player commands they send.
 */
public interface ISmartwatchDataService extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.draratro.snei.mu.phone.smartextension.ISmartwatchDataService {
        /**
         * Interface token shared by both ends. The proxy writes it at the start of every request,
         * and enforceInterface on the stub side checks it, throwing a SecurityException on a
         * mismatch. The INTERFACE_TRANSACTION case also returns it. If the string changes on only
         * one side, every call fails.
         */
        private static final java.lang.String DESCRIPTOR = "com.draratro.snei.mu.phone.smartextension.ISmartwatchDataService";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registering this object under the token lets queryLocalInterface on this same binder
            // return the object itself. That is what allows asInterface to skip the proxy when
            // caller and implementation share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ISmartwatchDataService interface, generating a proxy if needed.
         */
        public static com.draratro.snei.mu.phone.smartextension.ISmartwatchDataService asInterface(android.os.IBinder obj) {
            // A null binder gives a null result rather than a proxy, so callers must check the
            // return value before making any call.
            if ((obj == null)) {
                return null;
            }
            // This is non-null only when the binder belongs to this process and was attached under
            // the same token. Calls then go straight to the implementation, with no parcels and no
            // copying of arguments or results.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test handles a local object registered under this token that does not
            // implement this interface. Such a binder falls through and gets wrapped in a Proxy
            // instead of being cast.
            if (((iin != null) && (iin instanceof com.draratro.snei.mu.phone.smartextension.ISmartwatchDataService))) {
                return ((com.draratro.snei.mu.phone.smartextension.ISmartwatchDataService) iin);
            }
            // In every other case the binder is remote, so each method call becomes one transact
            // carried by the Proxy below.
            return new com.draratro.snei.mu.phone.smartextension.ISmartwatchDataService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            // The stub object is its own binder, so returning this gives callers the object whose
            // onTransact dispatches every incoming request.
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Each case keeps one order: check the token, call the implementation, write the
            // no-exception header, then write the result. The Proxy reads the reply in that same
            // order, so any change to the writes here must be matched by the reads there.
            switch (code) {
                // The framework's descriptor query is answered before any token check, and the
                // reply carries only the token string.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // A command with no result replies with the no-exception header alone. The
                // implementation runs on a binder thread of this process, not on the caller's
                // thread.
                case TRANSACTION_play: {
                    data.enforceInterface(DESCRIPTOR);
                    this.play();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pause: {
                    data.enforceInterface(DESCRIPTOR);
                    this.pause();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_skipNext: {
                    data.enforceInterface(DESCRIPTOR);
                    this.skipNext();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_skipPrevious: {
                    data.enforceInterface(DESCRIPTOR);
                    this.skipPrevious();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openApp: {
                    data.enforceInterface(DESCRIPTOR);
                    this.openApp();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openLastTrack: {
                    data.enforceInterface(DESCRIPTOR);
                    // A boolean travels as an int: 1 for true and 0 for false. The proxy reads any
                    // nonzero value as true.
                    boolean _result = this.openLastTrack();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_isPlayerRunning: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isPlayerRunning();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_isLoggedIn: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isLoggedIn();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getPlayerState: {
                    data.enforceInterface(DESCRIPTOR);
                    // The state travels as a raw int with no mapping on either side, so its
                    // meaning rests entirely with the implementation.
                    int _result = this.getPlayerState();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getTrackTitle: {
                    data.enforceInterface(DESCRIPTOR);
                    // writeString accepts null, so a missing title reaches the proxy as null
                    // rather than as an empty string.
                    java.lang.String _result = this.getTrackTitle();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getTrackArtist: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _result = this.getTrackArtist();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getArtwork: {
                    data.enforceInterface(DESCRIPTOR);
                    // A bitmap is sent as a presence flag followed by its body: 1 and the bitmap
                    // when present, or a lone 0 when null. The proxy reads the flag first to learn
                    // whether a body follows, so the two parts must stay in this order.
                    android.graphics.Bitmap _result = this.getArtwork();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getCollectionName: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _result = this.getCollectionName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getPreviousArtwork: {
                    data.enforceInterface(DESCRIPTOR);
                    // This uses the same flag-then-body layout as getArtwork. A null previous
                    // artwork costs only one int in the reply.
                    android.graphics.Bitmap _result = this.getPreviousArtwork();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getNextArtwork: {
                    data.enforceInterface(DESCRIPTOR);
                    // The same layout again. The three artwork cases differ only in which
                    // implementation method supplies the bitmap.
                    android.graphics.Bitmap _result = this.getNextArtwork();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_hasPrevious: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.hasPrevious();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_hasNext: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.hasNext();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getContentType: {
                    data.enforceInterface(DESCRIPTOR);
                    // Like the player state, the content type is passed through as an unmapped
                    // int.
                    int _result = this.getContentType();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_hasLastTrack: {
                    data.enforceInterface(DESCRIPTOR);
                    // This is the last code in the table, FIRST_CALL_TRANSACTION + 18, and it is
                    // decoded by the proxy like the other booleans.
                    boolean _result = this.hasLastTrack();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
            }
            // Codes not listed here go to Binder.onTransact. It handles the framework's own codes
            // and returns false for anything else, which tells the caller the transaction was not
            // recognised.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side, used when the binder lives in another process. Every method takes two
         * pooled parcels, writes the token, makes a blocking transact, reads the exception header
         * and then any result, and recycles both parcels in finally.
         */
        private static class Proxy implements com.draratro.snei.mu.phone.smartextension.ISmartwatchDataService {
            /**
             * The remote binder that every call goes through. It is set once in the constructor
             * and never reassigned.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the remote binder rather than the proxy, so handing this to asInterface
                // elsewhere reaches the same remote object.
                return mRemote;
            }

            /**
             * This method is not part of the interface. It reports the same token the stub returns
             * for the descriptor query, without any call across processes.
             */
            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void play() throws android.os.RemoteException {
                // Parcels come from a shared pool and must be returned to it. The finally block
                // recycles both of them even when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a two-way call, so the calling thread blocks until the
                    // stub's onTransact has run play and replied. If the remote process has died,
                    // transact throws a RemoteException.
                    mRemote.transact(Stub.TRANSACTION_play, _data, _reply, 0);
                    // Reads the header the stub wrote with writeNoException, and rethrows if the
                    // header records an exception instead. For methods with no result, this header
                    // is the entire reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pause() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same sequence as play with code +1. A command still waits for its reply,
                    // even though the reply holds only the header.
                    mRemote.transact(Stub.TRANSACTION_pause, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void skipNext() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // skipNext uses code +2 and returns as soon as the header has been read.
                    mRemote.transact(Stub.TRANSACTION_skipNext, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void skipPrevious() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // skipPrevious uses code +3, with the same blocking round trip as the other
                    // commands.
                    mRemote.transact(Stub.TRANSACTION_skipPrevious, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void openApp() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // openApp uses code +4. Like every command here, it does not continue until
                    // the remote side has returned.
                    mRemote.transact(Stub.TRANSACTION_openApp, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean openLastTrack() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                // The result is assigned only inside try. If transact or readException throws, the
                // method leaves through finally without returning a value.
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_openLastTrack, _data, _reply, 0);
                    _reply.readException();
                    // Example: a reply of 1 gives true and 0 gives false. Any other nonzero value
                    // would also give true.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isPlayerRunning() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isPlayerRunning, _data, _reply, 0);
                    _reply.readException();
                    // The header must be read before the int, because the stub wrote
                    // writeNoException ahead of the boolean. Swapping these reads would misread
                    // the reply.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isLoggedIn() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isLoggedIn, _data, _reply, 0);
                    _reply.readException();
                    // Decoded in the same way as isPlayerRunning, with nonzero meaning true.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getPlayerState() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPlayerState, _data, _reply, 0);
                    _reply.readException();
                    // The int is returned as sent, with no range check and no mapping.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String getTrackTitle() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getTrackTitle, _data, _reply, 0);
                    _reply.readException();
                    // readString returns null when the stub wrote a null string, so callers must
                    // allow for a null title.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String getTrackArtist() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getTrackArtist, _data, _reply, 0);
                    _reply.readException();
                    // The artist comes back the same way as the title and may be null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public android.graphics.Bitmap getArtwork() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                android.graphics.Bitmap _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getArtwork, _data, _reply, 0);
                    _reply.readException();
                    // Flag 0 means the stub had no bitmap and wrote nothing more, so null is
                    // returned without touching CREATOR. Flag 1 means a bitmap body follows and is
                    // rebuilt here.
                    if ((0 != _reply.readInt())) {
                        // The bitmap built here is a new object in this process. Changes to it do
                        // not reach the object on the stub side.
                        _result = android.graphics.Bitmap.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String getCollectionName() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCollectionName, _data, _reply, 0);
                    _reply.readException();
                    // As with the other strings, the collection name may arrive as null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public android.graphics.Bitmap getPreviousArtwork() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                android.graphics.Bitmap _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPreviousArtwork, _data, _reply, 0);
                    _reply.readException();
                    // Same presence-flag check as getArtwork. A 0 flag yields null and reads
                    // nothing further.
                    if ((0 != _reply.readInt())) {
                        _result = android.graphics.Bitmap.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public android.graphics.Bitmap getNextArtwork() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                android.graphics.Bitmap _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getNextArtwork, _data, _reply, 0);
                    _reply.readException();
                    // Same presence-flag check. Each artwork call makes its own round trip, so
                    // fetching all three costs three blocking transacts.
                    if ((0 != _reply.readInt())) {
                        _result = android.graphics.Bitmap.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean hasPrevious() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_hasPrevious, _data, _reply, 0);
                    _reply.readException();
                    // hasPrevious is decoded as nonzero meaning true.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean hasNext() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_hasNext, _data, _reply, 0);
                    _reply.readException();
                    // hasNext is decoded the same way as hasPrevious, from its own code +16.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getContentType() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getContentType, _data, _reply, 0);
                    _reply.readException();
                    // The content type is returned as a raw int, like the player state, with no
                    // mapping on this side.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean hasLastTrack() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_hasLastTrack, _data, _reply, 0);
                    _reply.readException();
                    // hasLastTrack uses the final code, FIRST_CALL_TRANSACTION + 18.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's position, and
         * FIRST_CALL_TRANSACTION is 1, so play is 1 and hasLastTrack is 19. Both ends must use the
         * same numbers. Inserting a method anywhere but the end shifts every later code, and a
         * peer using the earlier numbers would then call the wrong method.
         */
        static final int TRANSACTION_play = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_pause = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_skipNext = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_skipPrevious = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_openApp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_openLastTrack = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_isPlayerRunning = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_isLoggedIn = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        /**
         * Example: getPlayerState is 1 + 8 = 9. The stub's switch and the proxy's transact both
         * use this constant.
         */
        static final int TRANSACTION_getPlayerState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_getTrackTitle = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_getTrackArtist = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_getArtwork = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_getCollectionName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_getPreviousArtwork = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_getNextArtwork = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_hasPrevious = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_hasNext = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_getContentType = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
        /**
         * A new method belongs after this one, taking +19, so that all existing codes keep their
         * values.
         */
        static final int TRANSACTION_hasLastTrack = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
    }

    /**
     * Each method is reached either directly in the same process or through the proxy across
     * processes. On the proxy path every call blocks, and it throws RemoteException if the remote
     * process is gone.
     */
    public void play() throws android.os.RemoteException;

    public void pause() throws android.os.RemoteException;

    public void skipNext() throws android.os.RemoteException;

    public void skipPrevious() throws android.os.RemoteException;

    public void openApp() throws android.os.RemoteException;

    /**
     * Unlike the other commands, this one returns a boolean, which crosses the binder as an int of
     * 1 or 0.
     */
    public boolean openLastTrack() throws android.os.RemoteException;

    public boolean isPlayerRunning() throws android.os.RemoteException;

    public boolean isLoggedIn() throws android.os.RemoteException;

    /**
     * Returns a raw int whose meaning neither the stub nor the proxy interprets.
     */
    public int getPlayerState() throws android.os.RemoteException;

    public java.lang.String getTrackTitle() throws android.os.RemoteException;

    public java.lang.String getTrackArtist() throws android.os.RemoteException;

    /**
     * May return null. The stub and proxy carry a null bitmap as a flag of 0 with no body.
     */
    public android.graphics.Bitmap getArtwork() throws android.os.RemoteException;

    public java.lang.String getCollectionName() throws android.os.RemoteException;

    public android.graphics.Bitmap getPreviousArtwork() throws android.os.RemoteException;

    public android.graphics.Bitmap getNextArtwork() throws android.os.RemoteException;

    /**
     * The boolean crosses the binder as 1 or 0, and the proxy treats any nonzero value as true.
     */
    public boolean hasPrevious() throws android.os.RemoteException;

    public boolean hasNext() throws android.os.RemoteException;

    public int getContentType() throws android.os.RemoteException;

    /**
     * This is the last declaration, matching the highest transaction code, +18.
     */
    public boolean hasLastTrack() throws android.os.RemoteException;
}
