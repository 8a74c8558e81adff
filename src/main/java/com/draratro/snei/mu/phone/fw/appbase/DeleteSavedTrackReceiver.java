/*
 * Relays the "ACTION_DELETE_SAVED_TRACK_DATA" broadcast to the activity's UI handler as message
 * code 4, so the work runs on that handler's thread.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class DeleteSavedTrackReceiver extends BroadcastReceiver {

    final SolsMusicBaseActivity activity;
    /**
     * The owning activity registers this receiver with this filter.
     */
    private IntentFilter deleteFilter = new IntentFilter(
            "ACTION_DELETE_SAVED_TRACK_DATA");

    DeleteSavedTrackReceiver(SolsMusicBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Hands the delete request to the activity's handler.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast is dropped if the activity has no UI handler yet.
        if (activity.mUiHandler != null) {
            activity.mUiHandler.sendMessage(activity.mUiHandler.obtainMessage(
                    4, null));
        }
    }

    public IntentFilter getDeleteFilter() {
        return deleteFilter;
    }
}
