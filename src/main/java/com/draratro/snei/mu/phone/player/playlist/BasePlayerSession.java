/*
 * Links an item listener to the shared track cursor from TrackCursorManager. The session registers
 * itself as the cursor's track callback and forwards each ready track to the listener. On a status
 * change it broadcasts a background-error intent unless player settings report finished.
 * Subclasses supply the listener setter, count and item lookup.
 */
package com.draratro.snei.mu.phone.player.playlist;

import android.content.Context;
import android.content.Intent;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.fw.appbase.AppErrorType;
import com.draratro.snei.mu.phone.player.cache.BaseCursorManager;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.cache.TrackCallback;
import com.draratro.snei.mu.phone.player.cache.TrackCursorManager;
import com.draratro.snei.mu.phone.player.cache.PlayerTrackInfo;
import com.draratro.snei.mu.phone.player.controller.PlayerEvent;
import com.draratro.snei.mu.phone.player.listener.ItemListener;

public abstract class BasePlayerSession implements TrackCallback {

    BaseCursorManager player;
    /**
     * Null until a subclass sets it, and onTrackReady drops tracks while it is null.
     */
    ItemListener listener = null;
    Context context;

    public abstract void setListener(ItemListener listener);

    public abstract int getCount();

    public abstract PlayerTrackInfo getItem(int position);

    public BasePlayerSession(Context context) {
        this.context = context;
        player = TrackCursorManager.getInstance(this.context).getSharedCursor();
        player.setTrackCallback(BasePlayerSession.this);
    }

    @Override
    public void onTrackReady(PlayerTrackInfo item) {
        if (listener != null) {
            listener.onItemChanged(item);
        }
    }

    @Override
    public void onStatusChanged(PlayerEvent error) {

        if (!PlayerSettings.getInstance().isFinished()) {

            Logger.info("Broadcasting error...  ", this);

            Intent errIntent = new Intent("com.draratro.snei.mu.phone.action.BACKGROUND_ERROR");

            // Only SERVER_ERROR maps to SERVER_ERROR, and every other event, null included, sends
            // SERVER_ERROR_AND_CLOSE.
            if (PlayerEvent.SERVER_ERROR.equals(error)) {
                errIntent.putExtra("error", AppErrorType.SERVER_ERROR);
            } else {
                errIntent.putExtra("error", AppErrorType.SERVER_ERROR_AND_CLOSE);
            }

            // Marks the settings as ended before the intent goes out.
            PlayerSettings.getInstance().setEnded(true);
            context.sendBroadcast(errIntent);

        }
    }


    public void release() {
        // Clearing player makes a second release do nothing, but reconnect needs a non-null
        // player, so it must come before release.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void reconnect() {
        // Detaching from the old cursor first stops it from calling back into this session once
        // the current shared cursor takes over.
        player.setTrackCallback(null);
        player = TrackCursorManager.getInstance(context).getSharedCursor();
        player.setTrackCallback(BasePlayerSession.this);
    }

}
