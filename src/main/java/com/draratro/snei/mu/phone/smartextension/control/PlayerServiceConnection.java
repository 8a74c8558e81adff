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

    PlayerServiceConnection(PlayerAdapter playeradapter) {
        adapter = playeradapter;
    }

    @Override
    public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        adapter.service = ISmartwatchDataService.Stub.asInterface(ibinder);
        
        //Logging
        DebugLog.logError(PlayerAdapter.TAG, "onServiceConnected");
        
        for (Iterator<ResultCallback> iterator = adapter.listeners.iterator(); iterator.hasNext();) {
            ResultCallback resultcallback = iterator.next();
            if (resultcallback instanceof SmartWatchPlayerWidget) {
                ((SmartWatchPlayerWidget) resultcallback).updateWidget(true);
            }
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName componentname) {
        adapter.service = null;
        
        //Logging
        DebugLog.logError(PlayerAdapter.TAG, "onServiceDisconnected");
        
        for (Iterator<ResultCallback> iterator = adapter.listeners.iterator(); iterator.hasNext();) {
            ResultCallback resultcallback = iterator.next();
            if (resultcallback instanceof SmartWatchPlayerWidget) {
                ((SmartWatchPlayerWidget) resultcallback).updateWidget(true);
            } else if(resultcallback instanceof SmartWatchPlayerControl){
                ((SmartWatchPlayerControl) resultcallback).showErrorWidget();
            }else if(resultcallback instanceof HeadsetPlayerControl){
                ((HeadsetPlayerControl) resultcallback).showUnexpectedError();
            }
        }
        
    }
}
