/*
 * Bound Service that turns player events into broadcasts, which only receivers holding a named
 * permission get, and hands bound clients a Binder stub. connectServices looks up the player
 * service connection and registers this object as the player's event listener. It runs in onCreate
 * and again on every onBind. Each PlayerEventListener callback becomes at most one broadcast
 * Intent carrying state, artwork or track text extras. onCreate also registers a receiver for
 * service-state broadcasts, and onDestroy detaches the player listener before unregistering that
 * receiver.
 */
package com.draratro.snei.mu.phone.smartextension;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.IBinder;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.player.cache.BaseCursorManager;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.cache.TrackCursorManager;
import com.draratro.snei.mu.phone.player.cache.PlayerTrackInfo;
import com.draratro.snei.mu.phone.player.controller.ProgressState;
import com.draratro.snei.mu.phone.player.playback.PlaybackManager;
import com.draratro.snei.mu.phone.player.service.PlayerRemote;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.player.service.PlayerServiceConnection;

public class SmartwatchDataService extends Service implements PlayerEventListener {

	PlaybackManager playbackManager = null;
	PlayerRemote serviceBinder = null;
	PlayerServiceConnection serviceConnection = null;
	ProgressState progressState = null;
	TrackCursorManager cursorManager = null;
	BaseCursorManager cursor = null;
	private ServiceStateReceiver serviceStateReceiver = null;

	/**
	 * Static, so code without a service instance can report an error; both ids go out as int
	 * extras in a broadcast that only permission holders receive.
	 */
	public static void sendErrorBroadcast(int player_error, int error_type, Context c) {

		Intent intent = new Intent();
		intent.setAction("com.draratro.snei.mu.intent.action.mu_error");
		intent.putExtra("com.draratro.snei.mu.intent.extra.ERROR_ID", player_error);
		intent.putExtra("com.draratro.snei.mu.intent.extra.ERROR_TYPE", error_type);

		c.sendBroadcast(intent, "com.draratro.mu.smartextension.PERMISSION");
	}

	/**
	 * Returns true only when a binder is available and the listener was registered on it.
	 * playbackManager and cursorManager are assigned even when it returns false.
	 */
	final boolean connectServices() {
		this.serviceConnection = PlayerSettings.getInstance().getPlayerState();
		Logger.debug("SmartwatchDataService-registerServices");
		// When no connection exists, serviceBinder keeps its previous value, so the check below
		// can still succeed on a binder from an earlier call.
		if (this.serviceConnection != null) {
			this.serviceBinder = this.serviceConnection.getService();

			Logger.debug("SmartwatchDataService-registerServices - mPlayerServiceConnection.getService() = " + this.serviceConnection.getService());
		}
		this.playbackManager = PlayerService.getPlaybackManager();
		this.cursorManager = TrackCursorManager.getInstance(getApplicationContext());
		if (this.serviceBinder != null) {
			this.serviceBinder.setPlayerEventListener(this);
			return true;
		}
		return false;
	}

	/**
	 * Removes the listener before dropping the binder reference. cursorManager and cursor keep
	 * their values.
	 */
	final void disconnectServices() {
		if (this.serviceBinder != null) {
			this.serviceBinder.removePlayerEventListener();
		}
		this.playbackManager = null;
		this.serviceBinder = null;
		this.serviceConnection = null;
		this.progressState = null;
	}

	@Override
	public void onPlayerStateChanged(int state) {
		broadcastPlayerState(state);
		Logger.debug("SmartwatchDataService-onPlayerStateChanged");
	}

	@Override
	public void onTrackArtworkUpdated(Bitmap artworkBitmap) {
		broadcastArtwork(artworkBitmap);
		Logger.debug("SmartwatchDataService-onTrackArtworkUpdated");
	}

	@Override
	public void onTrackChange(PlayerTrackInfo trackInfo) {
		broadcastTrackChange(trackInfo);
		Logger.debug("SmartwatchDataService-onTrackChange");
	}

	public void broadcastPlayerState(int playerState) {
		Intent intent = new Intent();
		intent.setAction("com.draratro.snei.mu.intent.action.player_state_changed");
		intent.putExtra("com.draratro.snei.mu.intent.extra.PLAYER_STATE", playerState);
		this.sendBroadcast(intent, "com.draratro.mu.smartextension.PERMISSION");
	}

	public void broadcastArtwork(Bitmap trackArtwork) {
		Intent intent = new Intent();
		// A null or recycled Bitmap is dropped without any broadcast; the Intent created above
		// simply goes unused.
		if ((trackArtwork == null) || (trackArtwork.isRecycled()))
			return;
		intent.setAction("com.draratro.snei.mu.intent.action.artwork_updated");
		intent.putExtra("com.draratro.snei.mu.intent.extra.ARTWORK", trackArtwork);
		this.sendBroadcast(intent, "com.draratro.mu.smartextension.PERMISSION");
	}

	public void broadcastTrackChange(PlayerTrackInfo trackInfo) {
		Intent intent = new Intent();
		// A null trackInfo sends nothing, while null fields inside a non-null trackInfo are still
		// put as extras.
		if (trackInfo != null) {
			intent.putExtra("com.draratro.snei.mu.intent.extra.TRACK", trackInfo.title);
			intent.putExtra("com.draratro.snei.mu.intent.extra.TRACK_ARTIST", trackInfo.artist);
			intent.putExtra("com.draratro.snei.mu.intent.extra.TRACK_COLLECTION", trackInfo.album);
			intent.setAction("com.draratro.snei.mu.intent.action.track_changed");
			this.sendBroadcast(intent, "com.draratro.mu.smartextension.PERMISSION");
		}
	}

	/**
	 * One stub is built with this service when the service is constructed, and the same instance
	 * is returned to every binding client.
	 */
	private final ISmartwatchDataService.Stub binder = new SmartwatchStub(this);

	@Override
	public IBinder onBind(Intent intent) {
		Logger.debug("SmartwatchDataService-onBind");
		// Reconnecting on bind picks up a player connection that may not have existed when
		// onCreate ran.
		this.connectServices();

		return this.binder;
	}

	@Override
	public void onCreate() {
		this.serviceStateReceiver = new ServiceStateReceiver(this);
		IntentFilter serviceStateIntentFilter = new IntentFilter();
		serviceStateIntentFilter.addAction("com.draratro.snei.mu.intent.action.service_state_changed");
		// Priority 100 orders this receiver relative to others for ordered broadcasts, and
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from within this app.
		serviceStateIntentFilter.setPriority(100);
		this.registerReceiver(this.serviceStateReceiver, serviceStateIntentFilter, Context.RECEIVER_NOT_EXPORTED);

		this.connectServices();

		Logger.debug("SmartwatchDataService - onCreate");
	}

	@Override
	public void onDestroy() {
		// The listener is removed first, while serviceBinder is still set; the receiver field is
		// then nulled, so a second onDestroy would not unregister it again.
		this.disconnectServices();

		if (this.serviceStateReceiver != null) {
			this.unregisterReceiver(this.serviceStateReceiver);
			this.serviceStateReceiver = null;
		}

		Logger.debug("SmartwatchDataService-onDestroy");
	}
}
