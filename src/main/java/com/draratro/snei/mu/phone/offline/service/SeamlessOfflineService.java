/*
 * Runs an offline-mode controller whenever it receives the movement action, and fans the
 * controller's start, progress and finish callbacks out to every listener in a map keyed by
 * integer id. The map is created in onCreate, so a callback before that would hit a null map.
 * Bound clients get a LocalBinder carrying this instance. Intents run on the IntentService worker
 * thread, where the controller is built, given this service as its listener, and then started.
 */
package com.draratro.snei.mu.phone.offline.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import com.draratro.snei.mu.phone.offline.mode.OfflineModeController;
import com.draratro.snei.mu.phone.offline.mode.OfflineModeFactory;
import com.draratro.snei.mu.phone.offline.mode.OfflineModeListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SeamlessOfflineService extends IntentService implements OfflineModeListener{
    
    /* Listeners */
    HashMap listeners = null;
    /* Service related */
    private final IBinder binder = new LocalBinder(this);
    
    
    public SeamlessOfflineService() {
        super("SeamlessOfflineService");
    }

    /**
     * The name argument is not used; the worker thread is always named SeamlessOfflineService.
     */
    public SeamlessOfflineService(String name) {
        super("SeamlessOfflineService");
    }

    @Override
    public int onRequestFinished(boolean success, boolean cancelled,
            int errorCode) {
        // Each value is looked up again by its key and cast; a value that is not an
        // OfflineStateListener would throw ClassCastException.
        for (Map.Entry entry : (Set<Map.Entry>)listeners.entrySet()) {
            Integer id = (Integer) entry.getKey();
            OfflineStateListener lr = (OfflineStateListener)listeners.get(id);
            
            // Arguments pass by position: cancelled arrives as the listener's auth flag and
            // errorCode as its downloadedCount.
            lr.onSyncResult(success, cancelled, errorCode);
        }
        return 0;
    }


    @Override
    public void onProgress(int total, int current) {
        for (Map.Entry entry : (Set<Map.Entry>)listeners.entrySet()) {
            Integer id = (Integer) entry.getKey();
            OfflineStateListener lr = (OfflineStateListener)listeners.get(id);
            
            lr.onSyncProgress(total, current);
        }

    }


    @Override
    public void onStart(boolean offline) {
        for (Map.Entry entry : (Set<Map.Entry>)listeners.entrySet()) {
            Integer id = (Integer) entry.getKey();
            OfflineStateListener lr = (OfflineStateListener)listeners.get(id);
            
            // The offline flag is passed on as the listener's start flag.
            lr.onSyncStateChanged(offline);
        }

    }
    
   @Override
    public IBinder onBind(Intent intent) {
        super.onBind(intent);
        return binder;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        listeners = new HashMap();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An intent without an action throws NullPointerException here; any other action is
        // ignored.
        if(intent.getAction().equals("com.snei.mu.phone.seamless.movementaction")){
            boolean check = intent.getBooleanExtra("USER_CHOICE_MOVEMENT", false);
            boolean seamless = intent.getBooleanExtra("MOVEMENT_TYPE", true);
            // When the extras are absent, USER_CHOICE_MOVEMENT defaults to false and MOVEMENT_TYPE
            // to true; both are handed to the factory that builds the controller.
            OfflineModeController offlineController = OfflineModeFactory.create(getApplicationContext(), seamless, check);
            offlineController.setListener(this);
            offlineController.start();
        }
        
       
    }
    
   

}
