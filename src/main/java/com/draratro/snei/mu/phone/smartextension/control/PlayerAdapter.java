/*
 * Binds to the smartwatch data service in this app's package and relays playback commands and
 * queries to it, while also reading and changing music-stream volume through AudioManager. bind()
 * starts the binding and registers PlayerEventReceiver for player broadcasts.
 * PlayerServiceConnection fills in the service field later, so every remote call checks both
 * isBound and a non-null service and otherwise returns a default. The listener list is shared with
 * the receiver and the connection, which call the listeners back. release() undoes the
 * registration and binding that bind() made.
 */
package com.draratro.snei.mu.phone.smartextension.control;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.RemoteException;

import com.draratro.snei.mu.phone.smartextension.ISmartwatchDataService;
import com.draratro.snei.mu.phone.smartextension.utils.DebugLog;
import com.draratro.snei.mu.phone.smartextension.utils.ResultCallback;

import java.util.ArrayList;

public class PlayerAdapter {

    static final String TAG = "MUPlayerAdapter";

    private PlayerEventReceiver receiver;

    /**
     * Raw list of ResultCallback objects. Duplicates are allowed, so a listener added twice is
     * notified twice, and removeListener drops only one copy.
     */
    final ArrayList listeners;

    /**
     * Set and cleared by PlayerServiceConnection; it stays null until the asynchronous bind
     * completes, so calls made right after construction return their defaults.
     */
    ISmartwatchDataService service;

    /**
     * Records only whether bindService accepted the request; the connection may still be pending.
     */
    private boolean isBound;

    AudioManager audioManager;

    private ServiceConnection connection;

    private final Context context;

    public PlayerAdapter(Context context) {
        listeners = new ArrayList();
        audioManager = null;
        // The connection is created before the null check, and bind() runs inside the constructor,
        // so the adapter starts connecting as soon as it is built.
        connection = new PlayerServiceConnection(this);
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        } else {
            this.context = context;
            bind();
            return;
        }
    }

    final void bind() {
        Intent intent = new Intent("com.draratro.snei.mu.phone.smartextensionservice");
        // Naming the package is required for binding by action on current Android versions, and it
        // keeps the bind inside this app.
        intent.setPackage(context.getPackageName());
        try {
            // Binding uses the application context, and unbind() uses the same one, which
            // unbindService requires. A SecurityException is only logged and leaves isBound
            // unchanged.
            isBound = context.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
            // Logging
            DebugLog.logError(TAG, "isServiceBound = " + isBound);
        } catch (SecurityException e) {
            // Logging
            DebugLog.logError(TAG, "SecurityException "
                    + e.toString());
        }
        // "audio" is the value of Context.AUDIO_SERVICE.
        audioManager = (AudioManager) context.getSystemService("audio");
        receiver = new PlayerEventReceiver(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.draratro.snei.mu.intent.action.service_state_changed");
        intentFilter.addAction("com.draratro.snei.mu.intent.action.player_state_changed");
        intentFilter.addAction("com.draratro.snei.mu.intent.action.track_changed");
        intentFilter.addAction("com.draratro.snei.mu.intent.action.artwork_updated");
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        intentFilter.addAction("com.draratro.snei.mu.intent.action.mu_error");
        // Priority 1 orders this receiver ahead of default-priority receivers in an ordered
        // broadcast; RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out.
        intentFilter.setPriority(1);
        context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    final void unbind() {
        // Unregistering first stops broadcasts from arriving during teardown. The listener list is
        // cleared too, so listeners must be added again after a later bind().
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        listeners.clear();
        if (service != null) {
            service = null;
        }
        // unbindService does not trigger onServiceDisconnected, which is why the service field is
        // cleared here by hand.
        if (isBound) {
            context.getApplicationContext().unbindService(connection);
            isBound = false;
        }
        audioManager = null;
    }

    public void play() throws RemoteException {
        if (isBound && service != null && service != null
                && service.isPlayerRunning()) {
            // State 4 splits play and pause: play is forwarded for any other state and pause only
            // for state 4. The stub adds its own playing-or-loading check on top.
            if (service.getPlayerState() != 4)
                service.play();
        }
    }

    public void adjustVolume(int direction) {
        if (audioManager != null) {
            // Only the three standard directions are handled and any other value is ignored;
            // FLAG_PLAY_SOUND plays the volume feedback tone.
            switch (direction) {
            case AudioManager.ADJUST_SAME:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_PLAY_SOUND);
                break;

            case AudioManager.ADJUST_LOWER:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
                break;

            case AudioManager.ADJUST_RAISE:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
                break;
            }
        }
    }

    public void addListener(ResultCallback listener) {
        if (listeners != null)
            listeners.add(listener);
    }

    public void pause() throws RemoteException {
        if (isBound && service != null && service != null
                && service.isPlayerRunning()) {
            if (service.getPlayerState() == 4)
                service.pause();
        }
    }

    public void removeListener(ResultCallback listener) {
        listeners.remove(listener);
    }

    /**
     * Skip requests reach the stub only while the player is running; the stub itself restarts the
     * track when there is no neighbour.
     */
    public void skipNext() throws RemoteException {
        if (isBound && service != null && service != null
                && service.isPlayerRunning())
            service.skipNext();
    }

    public void skipPrevious() throws RemoteException {
        if (isBound && service != null && service != null
                && service.isPlayerRunning())
            service.skipPrevious();
    }
    
    public void openApp() throws RemoteException {
        // Unlike the playback commands, this does not need the player to be running.
        if (isBound && service != null) {
            service.openApp();
        }
    }

    public boolean openLastTrack() throws RemoteException {
        boolean opened = false;
        if (isBound && service != null)
            opened = service.openLastTrack();
        return opened;
    }

    public boolean isPlayerRunning() throws RemoteException {
        boolean running = false;
        if (isBound && service != null)
            running = service.isPlayerRunning();
        return running;
    }
    
    public boolean isLoggedIn() throws RemoteException {
        boolean loggedIn = false;
        if (isBound && service != null)
            loggedIn = service.isLoggedIn();
        return loggedIn;
    }
    
    public boolean hasLastTrack() throws RemoteException {
        boolean lastTrackFound = false;
        if (isBound && service != null)
            lastTrackFound = service.hasLastTrack();
        return lastTrackFound;
    }

    public int getPlayerState() throws RemoteException {
        // Each getter returns its default of -1, false or null while the adapter is unbound or the
        // service is not yet connected.
        int playerState = -1;
        if (isBound && service != null)
            playerState = service.getPlayerState();
        return playerState;
    }

    public String getTrackTitle() throws RemoteException {
        String title = null;
        if (isBound && service != null)
            title = service.getTrackTitle();
        return title;
    }

    public String getTrackArtist() throws RemoteException {
        String artist = null;
        if (isBound && service != null)
            artist = service.getTrackArtist();
        return artist;
    }

    public Bitmap getArtwork() throws RemoteException {
        Bitmap bitmap = null;
        if (isBound && service != null)
            bitmap = service.getArtwork();
        return bitmap;
    }

    public String getCollectionName() throws RemoteException {
        String collectionName = null;
        if (isBound && service != null)
            collectionName = service.getCollectionName();
        return collectionName;
    }

    public int getContentType() throws RemoteException {
        int contentType = -1;
        if (isBound && service != null)
            contentType = service.getContentType();
        return contentType;
    }

    public boolean hasNext() throws RemoteException {
        boolean nextPlayable = false;
        if (isBound && service != null)
            nextPlayable = service.hasNext();
        return nextPlayable;
    }

    public int getMaxVolume() {
        // -1 is returned before bind() and after unbind(), when audioManager is null.
        int maxVolume = -1;
        if (audioManager != null)
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return maxVolume;
    }

    public int getVolume() {
        int volume = -1;
        if (audioManager != null)
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return volume;
    }

    public void release() {
        unbind();
    }

}
