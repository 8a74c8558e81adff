/*
 * This turns media button broadcasts into calls on the player service's remote interface. Each
 * broadcast stores the application and tries to bind the player service, but only while that
 * service runs in the foreground. If no remote is available, it logs an error and stops. Only
 * key-down events are acted on, and each recognised key code maps to toggling play and pause,
 * stop, next, previous, resume or pause.
 */
package com.draratro.snei.mu.phone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.service.PlayerRemote;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.player.service.PlayerServiceConnection;

/**
 * This class receives media button commands and forwards them to the player service.
 */
public class PlayerServiceControlReceiver extends BroadcastReceiver {

    /**
     * Refreshed from the broadcast's context in every onReceive, before bindPlayerService reads
     * it.
     */
    private QriocityMusicApplication mApplication = null;
    
    /**
     * Returns null unless the player service is in the foreground, the application and the stored
     * connection are both present, and bindService succeeds. Binding completes asynchronously, so
     * the remote is whatever connector.getService() returns at this moment.
     */
    private PlayerRemote bindPlayerService() {
        PlayerRemote remote = null;
        if (PlayerService.isForeground()) {
            PlayerServiceConnection connector = PlayerSettings.getInstance().getPlayerState();
            if ((mApplication != null) && (connector != null)) {
                Intent intent = new Intent(mApplication, PlayerSettings.getInstance().getServiceClass());
                if (mApplication.bindService(intent, connector, Context.BIND_AUTO_CREATE)) {
                    remote = connector.getService();
                }
            }
        }
        return remote;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        
        if ((context != null) && (intent != null)) {
            Logger.debug("Caught broadcast. intent=" + intent.toString(), this);
            
            // Must be set before bindPlayerService runs, because the binding goes through this
            // application object.
            mApplication = (QriocityMusicApplication) context.getApplicationContext();

            Logger.debug(intent.getAction());
            if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
                Bundle extras = intent.getExtras();
                Logger.debug(String.valueOf((extras != null) ? extras.get(Intent.EXTRA_KEY_EVENT) : null));

                // The bind attempt happens before the key event is examined, so it also runs for
                // key-up events and for a missing event.
                PlayerRemote remote = bindPlayerService();
                if (remote == null) {
                    Logger.error("No player service working", this);
                    return;
                }
                
                KeyEvent event = (KeyEvent)intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);  
                if (event == null) {
                    return;
                }
                // Only key-down events are handled
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return;
                }

                // Acting only on key-down means a press-and-release pair triggers one command.
                // Next and fast-forward share one action, as do previous and rewind, and any other
                // key code is only logged.
                switch (event.getKeyCode())  
                {  
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:{  
                        // Toggles by state: 4 pauses, 5 or 6 resumes, and any other state leaves
                        // playback unchanged.
                        int state = remote.getPlayState();
                        // 4: playing
                        if (state == 4) {
                            remote.pause();
                        }
                        else if ((state == 5) ||
                                        (state == 6)){
                            remote.resume();
                        }
                        break;
                    }
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                    {
                        remote.stop();
                        break;
                    }
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    {
                        remote.next();
                        break;
                    }
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:  
                    case KeyEvent.KEYCODE_MEDIA_REWIND:
                    {
                        remote.previous();
                        break;
                    }
                    case KeyEvent.KEYCODE_MEDIA_PLAY:  
                    {
                        remote.resume();
                        break;
                    }
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    {
                        remote.pause();
                        break;
                    }
                    default: {
                        Logger.debug("BT ignored: " + event.getKeyCode());
                        break;
                    }
                }
            }
        }
    }

}
