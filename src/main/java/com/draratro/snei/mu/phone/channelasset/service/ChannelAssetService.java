/*
 * Runs channel asset updates as a started service and relays the updater's progress and outcome to
 * remote listeners. An update request starts the service with an UPDATE intent carrying region and
 * resolution. onStartCommand hands these to the updater, which reports back through the
 * ChannelAssetListener methods below. Finished, error and cancelled outcomes stop the service and
 * clear the updating flag that ChannelAssetBinder reads.
 */
package com.draratro.snei.mu.phone.channelasset.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.draratro.snei.mu.phone.channelasset.update.ScreenDensity;
import com.draratro.snei.mu.phone.channelasset.update.UpdateError;
import com.draratro.snei.mu.phone.fw.npclientbase.b.TaskLog;

import java.util.HashSet;
import java.util.Set;

/**
 * This service is used to execute ChannelAsset Update.
 *
 */
public class ChannelAssetService extends Service implements ChannelAssetListener {

	/**
	 * The updater receives this service both as its context and as its listener, so its callbacks
	 * land in the methods below.
	 */
	ChannelAssetUpdater updater = new ChannelAssetUpdater(this, this);
	/**
	 * Written by the binder's add and remove calls and cleared in onDestroy.
	 */
	Set<IChannelAssetServiceListener> listeners = new HashSet();
	boolean updating = false;

	private final ChannelAssetBinder binder = new ChannelAssetBinder(this);
	private boolean destroyed = false;

	/**
	 * start service to execute channel asset update.
	 */
	void startUpdate(String region, int resolution) {
		Intent intent = new Intent(this, ChannelAssetService.class);
		intent.setAction("com.draratro.snei.mu.phone.channelasset.service.action.UPDATE");
		intent.putExtra("region", region);
		intent.putExtra("resolution", resolution);

		startService(intent);
		// The flag is set as soon as the start request is queued, before onStartCommand runs, so a
		// second update call in between goes to switchChannel.
		updating = true;
	}

	private void finish() {
		stopSelf();
		updating = false;
	}

	/**
	 * Notification loops iterate over this snapshot, so a listener added or removed during a
	 * callback does not disturb the iteration.
	 */
	private Set copyListeners() {
		Set dest = new HashSet();
		dest.addAll(listeners);
		return dest;
	}

	@Override
	public void onFinished() {

		Set listeners = copyListeners();
		for (Object i : listeners) {
			IChannelAssetServiceListener e = (IChannelAssetServiceListener) i;
			// A failure with one listener is logged and the loop goes on to the rest.
			try {
				e.onComplete();
			} catch (RemoteException remoteException) {
				TaskLog.errorFor(this, "cannot send complete notification : " + remoteException);
			}
		}

		finish();
	}

	@Override
	public void onProgress(int current, int max) {
		Set listeners = copyListeners();
		for (Object i : listeners) {
			IChannelAssetServiceListener e = (IChannelAssetServiceListener) i;
			try {
				e.onProgress(current, max);
			} catch (RemoteException remoteException) {
				TaskLog.errorFor(this, "cannot send progress notification (" + current + "/" + max + " : " + remoteException);
			}
		}
	}

	@Override
	public void onError(UpdateError error) {

		Set listeners = copyListeners();
		for (Object i : listeners) {
			IChannelAssetServiceListener e = (IChannelAssetServiceListener) i;
			try {
				// Listeners receive only the index taken from the UpdateError.
				e.onPageDeselected(error.getIndex());
			} catch (RemoteException remoteException) {
				TaskLog.errorFor(this, "cannot send error notification : " + remoteException);
			}
		}

		finish();
	}

	@Override
	public void onCancelled() {
		Set listeners = copyListeners();
		for (Object i : listeners) {
			IChannelAssetServiceListener e = (IChannelAssetServiceListener) i;
			try {
				e.onCancel();
			} catch (RemoteException remoteException) {
				TaskLog.errorFor(this, "cannot send cancel notification : " + remoteException);
			}
		}

		finish();
	}

	@Override
	public IBinder onBind(Intent intent) {
		TaskLog.infoFor(this, "channel asset service is bound (intent=" + intent + ")");

		return binder;
	}

	/**
	 * Do service initialization tasks.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		TaskLog.infoFor(this, "channel asset service is created");
	}

	/**
	 * Clear registered listeners and mark the service as destroyed.
	 */
	@Override
	public void onDestroy() {
		TaskLog.infoFor(this, "channel asset service is destroyed");
		this.listeners.clear();

		super.onDestroy();

		synchronized (this) {
			destroyed = true;
		}
	}

	/**
	 * Service will be started via intent.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		TaskLog.infoFor(this, "channel asset service is started (intent=" + intent + ",flags=" + flags + ",startId="
				+ startId + ")");

		// A sticky service restarted by the system can receive a null intent, in which case
		// nothing is switched.
		if (intent != null) {
			if(intent.getAction().equals("com.draratro.snei.mu.phone.channelasset.service.action.UPDATE")){
				String region = intent.getStringExtra("region");
				// A missing resolution extra becomes -1 before it reaches ScreenDensity.fromIndex.
				int density = intent.getIntExtra("resolution", -1);
				updater.switchChannel(region, ScreenDensity.fromIndex(density));
			}
		}

		return START_STICKY;
	}


	@Override
	public boolean onUnbind(Intent intent) {
		TaskLog.infoFor(this, "channel asset service is unbound (intent=" + intent + ")");
		return super.onUnbind(intent);
	}

}
