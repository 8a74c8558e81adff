package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.widget.ListView;

import com.draratro.snei.mu.middleware.soda.api.event.PlaylistDeleteActionItem;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.appbase.ContentCache;
import com.draratro.snei.mu.phone.player.util.PlayerSharedPreferenceUtil;

/**
 * Confirmation button listener for the delete playlist dialog box. Clears the cached playlist data, queues a
 * PlaylistDeleteActionItem for the selected playlist and disables the {@link ListView}.
 */
class PlaylistDeleteConfirmListener implements DialogInterface.OnClickListener {

    PlaylistDeleteConfirmListener(ActivityMyLibraryPlaylistHome activity) {
        this.activity = activity;
    }

    final ActivityMyLibraryPlaylistHome activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The action item is built from the selected id before any cache is touched.
        PlaylistDeleteActionItem ai = new PlaylistDeleteActionItem(activity.selectedItem.getGuid());

        // Reset the player when it is playing this playlist
        activity.bindPlayerForItem(activity.selectedItem);
        // getInstance may return null. Playlist caches are cleared only when a cache exists.
        ContentCache cc = ContentCache.getInstance(activity.getApplication());
        if (cc != null) {
            cc.clearPlaylistCaches();
        }

        // The caches are invalidated before the delete is queued.
        activity.queueAction(ai);

        // The stored player state is dropped as well when it belongs to this playlist. Nothing here re-enables the
        // list view disabled below.
        PlayerSharedPreferenceUtil.deleteCollectionDataIfMatches(activity.getApplicationContext(), activity.selectedItem.getGuid());

        // Disable ListView
        ((ListView) activity.findViewById(R.id.listView)).setEnabled(false);
    }
}
