/*
 * Turns the broadcasts PlayerAdapter registers for into callbacks on the adapter's listeners, with
 * one ResultCallback method per action. Error, track-change, volume and media-button intents are
 * passed on whole. Player state and artwork are first unpacked from extras. Service-state changes
 * also rebind or unbind the adapter. The listener list is read straight from the adapter, so it
 * holds whatever was added or cleared before the broadcast arrived.
 */
package com.draratro.snei.mu.phone.smartextension.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;

import com.draratro.snei.mu.phone.smartextension.utils.DebugLog;
import com.draratro.snei.mu.phone.smartextension.utils.ResultCallback;

import java.util.Iterator;

/**
 * Event Receiver
 */
class PlayerEventReceiver extends BroadcastReceiver {

    /**
     * Gives access to the adapter's listeners and its bind and unbind steps.
     */
    final PlayerAdapter adapter;

    PlayerEventReceiver(PlayerAdapter playerAdapter) {
        super();
        adapter = playerAdapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // Errors are forwarded to every listener as the whole intent, with no filtering.
            if (intent.getAction().equals("com.draratro.snei.mu.intent.action.mu_error")) { //Error Received
                Iterator<ResultCallback> iterator = adapter.listeners.iterator();

                while (iterator.hasNext()) {
                    iterator.next().notifyResult(intent);
                }
            } else if (intent.getAction().equals("com.draratro.snei.mu.intent.action.service_state_changed")) { //Service State changed
                // only if result code has been set the data is sent out to the listeners
                if(this.getResultCode() == Activity.RESULT_OK) {
                    DebugLog.logError(PlayerAdapter.TAG,
                            "SmartwatchDataService-PlayerServiceReceiver");
                    int playerServiceState = -1;
                    // A missing extra reads as -1, which matches neither branch below but is still
                    // passed to listeners.
                    playerServiceState = intent.getIntExtra(
                            "com.draratro.snei.mu.intent.extra.SERVICE_STATE", -1);
                    
                    //Logging
                    DebugLog.logError(
                            PlayerAdapter.TAG,
                            "SmartwatchDataService-PlayerServiceReceiver - playerServiceState = "+ playerServiceState);

                    if (playerServiceState == 1) { //SERVICE_STATE_RUNNING 

                        //Logging
                        DebugLog.logError(
                                PlayerAdapter.TAG,
                                "SmartwatchDataService-PlayerServiceReceiver - SERVICE_STATE_RUNNING");
                        
                        // bind() binds again and registers a new receiver and AudioManager,
                        // reusing the adapter's existing connection object.
                        adapter.bind();
                    } else if (playerServiceState == 0) {
                        // unbind() unregisters this receiver and empties the adapter's listener
                        // list before the loop below runs.
                        adapter.unbind();
                    } 

                    Iterator<ResultCallback> iterator = adapter.listeners.iterator();

                    // Listeners get the raw state, so they also see values other than 0 and 1.
                    while (iterator.hasNext()) {
                        iterator.next().notifyServiceState(playerServiceState);
                    }
                }

            } else if ("com.draratro.snei.mu.intent.action.player_state_changed".equals(intent.getAction())) { //Player State changed
                
                //Logging
                DebugLog.logError(PlayerAdapter.TAG,
                        "onReceive - ACTION_PLAYER_STATE_CHANGED");
                
                // -1 is what listeners see when the broadcast carries no player state.
                int playerState = intent.getIntExtra("com.draratro.snei.mu.intent.extra.PLAYER_STATE", -1);
                Iterator<ResultCallback> iterator = adapter.listeners.iterator();

                while (iterator.hasNext()) {
                    iterator.next().notifyState(playerState);
                }
            } else if ("com.draratro.snei.mu.intent.action.track_changed".equals(intent.getAction())) { //TrackInfo changed
                
                //Logging
                DebugLog.logError(PlayerAdapter.TAG,
                        "onReceive - ACTION_TRACK_CHANGED");
                
                Iterator<ResultCallback> iterator = adapter.listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().notifyIntent(intent);
                }
            } else if ("com.draratro.snei.mu.intent.action.artwork_updated".equals(intent.getAction())) { //Artwork change 
                
                //Logging
                DebugLog.logError(PlayerAdapter.TAG,
                        "onReceive - ACTION_TRACK_ARTWORK_UPDATED");
                
                // The artwork travels as a parcelable Bitmap extra; listeners get null when the
                // extra is absent.
                Bitmap bitmap = (Bitmap) intent.getParcelableExtra("com.draratro.snei.mu.intent.extra.ARTWORK");
                Iterator<ResultCallback> iterator = adapter.listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().notifyBitmap(bitmap);
                }
            } else if ("android.media.VOLUME_CHANGED_ACTION".equals(intent
                        .getAction())) { //Volume Changed
                // Only music-stream changes with a known value are forwarded, so another stream
                // type or a missing value of -1 is dropped.
                int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                int streamValue = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", -1);
                if (streamType == AudioManager.STREAM_MUSIC && streamValue != -1) {
                    Iterator<ResultCallback> iterator = adapter.listeners.iterator();
                    while (iterator.hasNext()) {
                        // The whole intent is passed on, so listeners read the stream extras
                        // themselves.
                        iterator.next().notifyRequest(intent);
                    }
                }
            }else if ("android.intent.action.MEDIA_BUTTON".equals(intent
                    .getAction())) { //Media Button
                
                //Logging
                DebugLog.logError(PlayerAdapter.TAG,
                        "onReceive - ACTION_MEDIA_BUTTON");
                
                Iterator<ResultCallback> iterator = adapter.listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().notifyRequest(intent);
                }
            }
        }

    }

}
