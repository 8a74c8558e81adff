/*
 * Handles confirmation of a channel delete. It removes dialog 4, releases the current action
 * queue, runs a delete action for the selected guid and shows a toast. If the selected channel is
 * the one stored as My Channel, it also clears those stored keys, and it stops and resets the
 * player service first when that service is in the foreground.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.draratro.snei.mu.middleware.soda.api.event.MyChannelDeleteActionItem;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.player.service.PlayerService;

/**
 * Dialog listener for deleting my channel.
 * 
 */
class DeleteChannelConfirmListener implements OnClickListener {

    final ActivityMyChannel channel;

    DeleteChannelConfirmListener(final ActivityMyChannel ch) {
        channel = ch;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Uses the same dialog id 4 that ShowConfirmDialogListener shows and
        // MyChannelDeleteDialogRemoveClickListener removes.
        channel.removeDialog(4);
        final MyChannelDeleteActionItem deleteAction = new MyChannelDeleteActionItem(channel.selectedChannelGuid);
        // The existing queue is released and nulled before runChannelAction receives the delete
        // item.
        if (channel.actionQueue != null) {
            channel.actionQueue.release();
            channel.actionQueue = null;
        }
        channel.runChannelAction(deleteAction, channel.progressCallback);
        final String str = String.format(channel.getContext().getString(R.string.FB_DELETE_MYCH_TXT), channel.selectedChannelName);
        channel.showToast(str);
        // A missing or empty stored guid skips the whole block, so no player state or prefs
        // change.
        if (BrowserPrefs.getString(channel.getApplicationContext(), channel.prefFileName, "KEY_MY_CHANNEL_GUID", null) != null
                && !BrowserPrefs.getString(channel.getApplicationContext(), channel.prefFileName, "KEY_MY_CHANNEL_GUID", null).equals("")) {
            // The block runs only for an exact match; e.g. stored abc with selected abc clears the
            // keys, while selected xyz leaves them as they are.
            if (BrowserPrefs.getString(channel.getApplicationContext(), channel.prefFileName, "KEY_MY_CHANNEL_GUID", null).equals(channel.selectedChannelGuid)) {
                // Playback is stopped, its collection cleared and the player service reset, only
                // while the player service is in the foreground.
                if (PlayerService.isForeground()) {
                    channel.playerRemote = channel.playerConnection.getService();
                    channel.playerRemote.stop();
                    channel.playerRemote.setTrackCollection(-1, null, false, false, 0, null, null, false, false);
                    channel.playerRemote.resetPlayerService();
                }
                // The three My Channel keys are nulled whether or not the player service was in
                // the foreground.
                BrowserPrefs.putString(channel.getApplicationContext(), channel.prefFileName, "KEY_MY_CHANNEL_GUID", null);
                BrowserPrefs.putString(channel.getApplicationContext(), channel.prefFileName, "KEY_MY_CHANNEL_NAME", null);
                BrowserPrefs.putString(channel.getApplicationContext(), channel.prefFileName, "KEY_MY_CHANNEL_IMAGE_GUID", null);
            }
        }
    }
}
