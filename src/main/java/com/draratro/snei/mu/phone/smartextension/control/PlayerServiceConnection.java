/*
 * Keeps PlayerAdapter's service field in step with the binding and tells interested listeners when
 * the smartwatch data service connects or drops. On connect, only widget listeners are refreshed.
 * On an unexpected disconnect, widgets are refreshed and control listeners show an error.
 */
package com.draratro.snei.mu.phone.smartextension.control;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.draratro.snei.mu.phone.smartextension.ISmartwatchDataService;
import com.draratro.snei.mu.phone.smartextension.utils.DebugLog;
import com.draratro.snei.mu.phone.smartextension.utils.ResultCallback;

import java.util.Iterator;

/**
 * Service Connection listener
 */
class PlayerServiceConnection implements ServiceConnection {
    final PlayerAdapter adapter;

    PlayerServiceConnection(PlayerAdapter playerAdapter) {
        adapter = playerAdapter;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // asInterface returns the local stub when the service runs in the same process and a proxy
        // otherwise; once set, the adapter's isBound and non-null service checks pass.
        adapter.service = ISmartwatchDataService.Stub.asInterface(binder);
        
        //Logging
        DebugLog.logError(PlayerAdapter.TAG, "onServiceConnected");
        
        for (Iterator<ResultCallback> iterator = adapter.listeners.iterator(); iterator.hasNext();) {
            ResultCallback listener = iterator.next();
            if (listener instanceof SmartWatchPlayerWidget) {
                ((SmartWatchPlayerWidget) listener).updateWidget(true);
            }
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing the field makes every adapter call return its default until onServiceConnected
        // runs again.
        adapter.service = null;
        
        //Logging
        DebugLog.logError(PlayerAdapter.TAG, "onServiceDisconnected");
        
        for (Iterator<ResultCallback> iterator = adapter.listeners.iterator(); iterator.hasNext();) {
            ResultCallback listener = iterator.next();
            // The type checks are tried in order, so each listener is handled by the first type it
            // matches.
            if (listener instanceof SmartWatchPlayerWidget) {
                ((SmartWatchPlayerWidget) listener).updateWidget(true);
            } else if(listener instanceof SmartWatchPlayerControl){
                ((SmartWatchPlayerControl) listener).showErrorWidget();
            }else if(listener instanceof HeadsetPlayerControl){
                ((HeadsetPlayerControl) listener).showUnexpectedError();
            }
        }
        
    }
}
