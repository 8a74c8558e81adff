/*
 * Connection to the prefetch notification service: on connect it stores the service proxy on the
 * activity and reads the container id, count and state from it. It then passes those values with
 * the activity's playlist item to the track adapter to refresh download status. On disconnect the
 * activity's service reference is reset to null, so code checking prefetchService sees the loss.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;
import com.draratro.snei.mu.phone.util.service.IPrefetchInternalNotificationService;

class InternalNotificationServiceConnection implements ServiceConnection {
	String playlistKey;
	private int statusCode;
	private int flags;
	final ActivityMyLibraryPlayListTrack activity;
	final PlaylistItem trackData;
	
	InternalNotificationServiceConnection(ActivityMyLibraryPlayListTrack activity) {
		this.activity = activity;
		// The playlist item is read once at construction and cast to PlaylistItem; a null data
		// object means the adapter is never updated on connect.
		this.trackData = (PlaylistItem) activity.getDataObject();
		this.playlistKey = null;
		this.statusCode = 0;
		this.flags = 0;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Logger.debug("CHUKO: InternalNotificationService connected.");
		activity.prefetchService = IPrefetchInternalNotificationService.Stub
		.asInterface(service);   
		if (activity.prefetchService != null) {
			try {         	            
				playlistKey = 
					activity.prefetchService.getContainerId();
				statusCode = activity.prefetchService.getCount();
				flags = activity.prefetchService.getState();

				if (trackData != null) {
					activity.trackAdapter.updateDownloadStatus(trackData, playlistKey, statusCode, flags);
				}

			} catch(RemoteException ex) {
				// A RemoteException from any of the remote calls is logged and not rethrown, so
				// the adapter update may be skipped.
				Logger.error("Exception", ex);
			}            
		}		
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.prefetchService = null;
	}
}
