/*
 * Positive-button handler that deletes home.selectedItem as a playlist. It marks a queue as
 * pending, clears cached playlist data and submits a delete action, then drops stored collection
 * data for the same guid.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

import com.draratro.snei.mu.middleware.soda.api.event.PlaylistDeleteActionItem;
import com.draratro.snei.mu.phone.fw.appbase.ContentCache;
import com.draratro.snei.mu.phone.player.util.PlayerSharedPreferenceUtil;

class DeletePlaylistClickListener implements DialogInterface.OnClickListener {
    final ActivityHome home;

    DeletePlaylistClickListener(final ActivityHome home) {
        this.home = home;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Setting queuePending makes the offline toggle listeners skip starting another
        // HomeLoadRunnable while this delete is pending.
        home.queuePending = true;
        PlaylistDeleteActionItem ui = new PlaylistDeleteActionItem(
                home.selectedItem.getGuid());
        home.resumePlayer(home.selectedItem);
        ContentCache cache = ContentCache
                .getInstance(home.getApplication());
        // With no cache instance the clearing step is skipped, and the delete action is still
        // submitted.
        if (cache != null) {
            cache.clearPlaylistCaches();
        }
        home.performAction(ui);
        // Collection data is removed only when it matches the selected guid, so data stored for
        // other playlists is kept.
        PlayerSharedPreferenceUtil.deleteCollectionDataIfMatches(home.getApplicationContext(),
                                            home.selectedItem.getGuid());
    }
}
