/*
 * Client-side proxy that turns each ISmartwatchDataService call into one blocking Binder
 * transaction on a remote IBinder. Every method follows the same sequence: obtain request and
 * reply Parcels, write the interface token, transact with a fixed code, check for an exception the
 * remote side reported, decode the result, and recycle both Parcels in finally. Each method's code
 * is FIRST_CALL_TRANSACTION plus an offset, from 0 for play up to 18 for isConnected. The
 * receiving side must map the same numbers to the same operations. No arguments are sent beyond
 * the token.
 */
package com.draratro.snei.mu.phone.smartextension;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class SmartwatchDataServiceProxy implements ISmartwatchDataService {
	/**
	 * The remote object every call goes through; it is assigned only in the constructor, and
	 * asBinder returns it as is.
	 */
	private IBinder remote;

	SmartwatchDataServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public void play() throws RemoteException {
		// Both Parcels come from the shared pool and must be recycled exactly once, which the
		// finally block guarantees.
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			// The token must be written first, because the receiving stub checks it before reading
			// anything else to confirm the Parcel targets this interface.
			_data.writeInterfaceToken("com.draratro.snei.mu.phone.smartextension.ISmartwatchDataService");
			// Offset 0. Flags 0 make this a two-way call, so transact blocks until the remote side
			// has filled _reply.
			this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);
			// Reads the status the remote side writes first and throws if it reports an exception,
			// so no result is decoded from a failed call.
			_reply.readException();
		} finally {
			// Recycling runs even when transact or readException throws; neither Parcel may be
			// touched afterwards.
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public IBinder asBinder() {
		return this.remote;
	}

	@Override
	public void pause() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.draratro.snei.mu.phone.smartextension.ISmartwatchDataService");
			// Offset 1; changing any offset here without the same change on the receiving side
			// routes the call to a different operation.
			this.remote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void skipNext() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.draratro.snei.mu.phone.smartextension.ISmartwatchDataService");
			// Offset 2, with no result beyond the exception check.
			this.remote.transact(IBinder.FIRST_CALL_TRANSACTION + 2, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void skipPrevious() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.draratro.snei.mu.phone.smartextension.ISmartwatchDataService");
			// Offset 3, same shape as skipNext.
			this.remote.transact(IBinder.FIRST_CALL_TRANSACTION + 3, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void stop() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.draratro.snei.mu.phone.smartextension.ISmartwatchDataService");
			// Offset 4, the last of the void commands.
			this.remote.transact(IBinder.FIRST_CALL_TRANSACTION + 4, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public boolean isPlaying() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.draratro.snei.mu.phone.smartextension.ISmartwatchDataService");
			// Offset 5. A boolean comes back as an int, and any nonzero value reads as true; the
			// value is computed before finally recycles _reply.
			this.remote.transact(IBinder.FIRST_CALL_TRANSACTION + 5, _data, _reply, 0);
			_reply.readException();
			return 0 != _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public boolean isShuffleOn() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.draratro.snei.mu.phone.smartextension.ISmartwatchDataService");
			// Offset 6, decoded as a boolean from an int the same way as isPlaying.
			this.remote.transact(IBinder.FIRST_CALL_TRANSACTION + 6, _data, _reply, 0);
			_reply.readException();
			return 0 != _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public boolean isRepeatOn() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.draratro.snei.mu.phone.smartextension.ISmartwatchDataService");
			// Offset 7, boolean decoded from an int.
			this.remote.transact(IBinder.FIRST_CALL_TRANSACTION + 7, _data, _reply, 0);
			_reply.readException();
			return 0 != _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int getPlayerState() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		// The result is held in a local declared outside try, so it is read before finally
		// recycles _reply and returned afterwards.
		int _result;
		try {
			_data.writeInterfaceToken("com.draratro.snei.mu.phone.smartextension.ISmartwatchDataService");
			// Offset 8, returning the raw int the remote side wrote.
			this.remote.transact(IBinder.FIRST_CALL_TRANSACTION + 8, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public String getTrackTitle() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		String _result;
		try {
			_data.writeInterfaceToken("com.draratro.snei.mu.phone.smartextension.ISmartwatchDataService");
			// Offset 9; readString may return null if the remote side wrote a null string.
			this.remote.transact(IBinder.FIRST_CALL_TRANSACTION + 9, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readString();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public String getTrackArtist() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		String _result;
		try {
			_data.writeInterfaceToken("com.draratro.snei.mu.phone.smartextension.ISmartwatchDataService");
			// Offset 10, read the same way as the title.
			this.remote.transact(IBinder.FIRST_CALL_TRANSACTION + 10, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readString();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public Bitmap getTrackArtwork() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		Bitmap _result;
		try {
			_data.writeInterfaceToken("com.draratro.snei.mu.phone.smartextension.ISmartwatchDataService");
			this.remote.transact(IBinder.FIRST_CALL_TRANSACTION + 11, _data, _reply, 0);
			_reply.readException();
			// A leading int says whether a Bitmap follows: 0 yields null, and anything else
			// unparcels a Bitmap from the rest of the reply. For example, a reply of 0 ends the
			// read there.
			if (0 != _reply.readInt())
				_result = Bitmap.CREATOR.createFromParcel(_reply);
			else
				_result = null;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public String getTrackCollection() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		String _result;
		try {
			_data.writeInterfaceToken("com.draratro.snei.mu.phone.smartextension.ISmartwatchDataService");
			// Offset 12, a plain string read like the title and artist.
			this.remote.transact(IBinder.FIRST_CALL_TRANSACTION + 12, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readString();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public Bitmap getArtwork() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		Bitmap _result;
		try {
			_data.writeInterfaceToken("com.draratro.snei.mu.phone.smartextension.ISmartwatchDataService");
			// Offset 13, using the same presence flag before the Bitmap as getTrackArtwork.
			this.remote.transact(IBinder.FIRST_CALL_TRANSACTION + 13, _data, _reply, 0);
			_reply.readException();
			if (0 != _reply.readInt())
				_result = Bitmap.CREATOR.createFromParcel(_reply);
			else
				_result = null;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public Bitmap getThumbnail() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		Bitmap _result;
		try {
			_data.writeInterfaceToken("com.draratro.snei.mu.phone.smartextension.ISmartwatchDataService");
			// Offset 14, Bitmap or null under the same presence-flag rule.
			this.remote.transact(IBinder.FIRST_CALL_TRANSACTION + 14, _data, _reply, 0);
			_reply.readException();
			if (0 != _reply.readInt())
				_result = Bitmap.CREATOR.createFromParcel(_reply);
			else
				_result = null;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public boolean isFavorite() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.draratro.snei.mu.phone.smartextension.ISmartwatchDataService");
			// Offset 15, boolean decoded from an int.
			this.remote.transact(IBinder.FIRST_CALL_TRANSACTION + 15, _data, _reply, 0);
			_reply.readException();
			return 0 != _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public boolean isLiked() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.draratro.snei.mu.phone.smartextension.ISmartwatchDataService");
			// Offset 16, boolean decoded from an int.
			this.remote.transact(IBinder.FIRST_CALL_TRANSACTION + 16, _data, _reply, 0);
			_reply.readException();
			return 0 != _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public int getPosition() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int _result;
		try {
			_data.writeInterfaceToken("com.draratro.snei.mu.phone.smartextension.ISmartwatchDataService");
			// Offset 17, returning the raw int from the reply.
			this.remote.transact(IBinder.FIRST_CALL_TRANSACTION + 17, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public boolean isConnected() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.draratro.snei.mu.phone.smartextension.ISmartwatchDataService");
			// Offset 18, the highest code this proxy sends, boolean decoded from an int.
			this.remote.transact(IBinder.FIRST_CALL_TRANSACTION + 18, _data, _reply, 0);
			_reply.readException();
			return 0 != _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}
}
