package com.draratro.snei.mu.middleware.soda.api.resourcecache;

import android.os.IBinder;

/**
 * Client-side wrapper for a callback that lives in another process. It only exposes the remote
 * binder.
 */
class IResourceServiceCallback$Stub$Proxy implements IResourceServiceCallback {
	private IBinder remote;

	IResourceServiceCallback$Stub$Proxy(IBinder remote) {
		super();
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return this.remote;
	}
}
