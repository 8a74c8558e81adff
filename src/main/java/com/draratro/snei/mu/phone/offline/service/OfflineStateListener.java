/*
 * Callbacks a sync client implements to hear progress counts, start or stop changes, and the final
 * sync result.
 */
package com.draratro.snei.mu.phone.offline.service;

public interface OfflineStateListener {

    
    abstract public void onSyncProgress(int total, int current);
    abstract public void onSyncStateChanged(boolean start);
    abstract public void onSyncResult(boolean success,boolean auth,int downloadedCount);
}
