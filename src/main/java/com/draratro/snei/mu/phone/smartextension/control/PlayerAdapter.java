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

    final ArrayList listeners;

    ISmartwatchDataService service;

    private boolean isBound;

    AudioManager audioManager;

    private ServiceConnection connection;

    private final Context context;

    public PlayerAdapter(Context context) {
        listeners = new ArrayList();
        audioManager = null;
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
        intent.setPackage(context.getPackageName());
        try {
            isBound = context.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
            // Logging
            DebugLog.logError(TAG, "isServiceBound = " + isBound);
        } catch (SecurityException securityexception) {
            // Logging
            DebugLog.logError(TAG, "SecurityException "
                    + securityexception.toString());
        }
        audioManager = (AudioManager) context.getSystemService("audio");
        receiver = new PlayerEventReceiver(this);

        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.draratro.snei.mu.intent.action.service_state_changed");
        intentfilter.addAction("com.draratro.snei.mu.intent.action.player_state_changed");
        intentfilter.addAction("com.draratro.snei.mu.intent.action.track_changed");
        intentfilter.addAction("com.draratro.snei.mu.intent.action.artwork_updated");
        intentfilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        intentfilter.addAction("com.draratro.snei.mu.intent.action.mu_error");
        intentfilter.setPriority(1);
        context.registerReceiver(receiver, intentfilter, Context.RECEIVER_NOT_EXPORTED);
    }

    final void unbind() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        listeners.clear();
        if (service != null) {
            service = null;
        }
        if (isBound) {
            context.getApplicationContext().unbindService(connection);
            isBound = false;
        }
        audioManager = null;
    }

    public void play() throws RemoteException {
        if (isBound && service != null && service != null
                && service.isPlayerRunning()) {
            if (service.getPlayerState() != 4)
                service.play();
        }
    }

    public void adjustVolume(int i) {
        if (audioManager != null) {
            switch (i) {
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

    public void addListener(ResultCallback resultcallback) {
        if (listeners != null)
            listeners.add(resultcallback);
    }

    public void pause() throws RemoteException {
        if (isBound && service != null && service != null
                && service.isPlayerRunning()) {
            if (service.getPlayerState() == 4)
                service.pause();
        }
    }

    public void removeListener(ResultCallback resultcallback) {
        listeners.remove(resultcallback);
    }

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
        if (isBound && service != null) {
            service.openApp();
        }
    }

    public boolean openLastTrack() throws RemoteException {
        boolean flag = false;
        if (isBound && service != null)
            flag = service.openLastTrack();
        return flag;
    }

    public boolean isPlayerRunning() throws RemoteException {
        boolean flag = false;
        if (isBound && service != null)
            flag = service.isPlayerRunning();
        return flag;
    }
    
    public boolean isLoggedIn() throws RemoteException {
        boolean flag = false;
        if (isBound && service != null)
            flag = service.isLoggedIn();
        return flag;
    }
    
    public boolean hasLastTrack() throws RemoteException {
        boolean flag = false;
        if (isBound && service != null)
            flag = service.hasLastTrack();
        return flag;
    }

    public int getPlayerState() throws RemoteException {
        int i = -1;
        if (isBound && service != null)
            i = service.getPlayerState();
        return i;
    }

    public String getTrackTitle() throws RemoteException {
        String s = null;
        if (isBound && service != null)
            s = service.getTrackTitle();
        return s;
    }

    public String getTrackArtist() throws RemoteException {
        String s = null;
        if (isBound && service != null)
            s = service.getTrackArtist();
        return s;
    }

    public Bitmap getArtwork() throws RemoteException {
        Bitmap bitmap = null;
        if (isBound && service != null)
            bitmap = service.getArtwork();
        return bitmap;
    }

    public String getCollectionName() throws RemoteException {
        String s = null;
        if (isBound && service != null)
            s = service.getCollectionName();
        return s;
    }

    public int getContentType() throws RemoteException {
        int i = -1;
        if (isBound && service != null)
            i = service.getContentType();
        return i;
    }

    public boolean hasNext() throws RemoteException {
        boolean flag = false;
        if (isBound && service != null)
            flag = service.hasNext();
        return flag;
    }

    public int getMaxVolume() {
        int i = -1;
        if (audioManager != null)
            i = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return i;
    }

    public int getVolume() {
        int i = -1;
        if (audioManager != null)
            i = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return i;
    }

    public void release() {
        unbind();
    }

}
