/*
 * Tracks the prefetch service connection by setting static flags on QriocityMusicApplication. On
 * connect it also asks the application's notification service, if present, to initialize.
 */
package com.draratro.snei.mu.phone.fw.application;

import android.os.RemoteException;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper;
import com.draratro.snei.mu.nutil.Logger;

/**
 * A listener for Prefetch.
 */
class PrefetchConnectionListener implements
		PrefetchHelper.ServiceConnectionListener {
	final QriocityMusicApplication application;
	
	/** Constructor. */
	PrefetchConnectionListener(QriocityMusicApplication application) {
		this.application = application;
	}
	
	/**
	 * Informs you when the PrefetchService is available.
	 * 
	 */
	@Override
	public void onServiceConnected() {
		Logger.debug("App - PrefetchHelper - onServiceConnected");
		QriocityMusicApplication.prefetchInitialized = true;
		QriocityMusicApplication.prefetchInitializing = false;
        
		// A RemoteException from initialize is only logged; the connected flags stay set either
		// way.
		if(application.notificationService != null) {
			try {
				application.notificationService.initialize();
			} catch (RemoteException e) {
				Logger.error("Exception", e);
			}
		}
	}

	/**
	 * Informs you when the PrefetchService is unavailable.
	 * 
	 */
	@Override
	public void onServiceDisconnected() {
		Logger.debug("App - PrefetchHelper - onServiceDisconnected");
		QriocityMusicApplication.prefetchInitialized = false;
		QriocityMusicApplication.prefetchInitializing = false;
		// The static helper reference is dropped, and both flags end false after a disconnect.
		QriocityMusicApplication.prefetchHelper = null;
	}

}
