/*
 * Hosts the resource handler inside an Android service. onCreate takes the process-wide handler
 * from ResourceServiceManager, onDestroy hands it back for release, and onBind gives clients the
 * IResourceService binder, which is built around this service. Because the manager shares one
 * handler per process, the service uses the same cache as every other getInstance caller until it
 * is destroyed.
 */
package com.draratro.snei.mu.middleware.soda.impl.resourcecache;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import com.draratro.snei.mu.middleware.soda.api.resourcecache.IResourceService;
import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceHandler;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

/**
 * This class provides an implementation of the service definition for the
 * ResourceHandler interface.
 * 
 * @see ResourceHandler
 */
public class ResourceService extends Service {

	private static final String logModule = LogEx.modules.RESOURCE_CACHE.name();
	private static final String logClassName = ResourceService.class.getSimpleName();

	final RemoteCallbackList callbacks = new RemoteCallbackList();
	private final IResourceService.Stub binder = new ResourceServiceBinder(this);

	ResourceHandler handler = null;

	@Override
	public IBinder onBind(Intent intent) {

		IResourceService.Stub ret = null;

		// Only an intent whose action is the fully qualified IResourceService name gets the
		// binder; any other action gets null, so Android hands that client no binder.
		if (IResourceService.class.getName().equals(intent.getAction())) {
			ret = binder;
		} else {
			LogEx.w(logModule, logClassName, "unknown action: " + intent.getAction());
		}

		return ret;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (handler == null) {
			handler = ResourceServiceManager.getInstance(this);
		}
	}

	@Override
	public void onDestroy() {
		if (handler != null) {
			// Releasing through the manager drops the shared instance, so any other holder of this
			// handler now finds its cache null.
			ResourceServiceManager.release(handler);
		}
		super.onDestroy();
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		super.onUnbind(intent);
		// Always return true so that onRebind() is called
		return true;
	}
}
