/*
 * Confirms removal of the selected track from the current playlist. It builds a remove action for
 * activity.playlistId, clears the playlist caches, runs the action and drops stored player data
 * for that playlist. It then closes the dialog, disables the list, calls playTrackFromList with
 * the selected item and shows a success toast.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.Toast;

import com.draratro.snei.mu.middleware.soda.api.event.PlaylistTrackRemoveActionItem;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.appbase.ContentCache;
import com.draratro.snei.mu.phone.player.util.PlayerSharedPreferenceUtil;

/**
 * Click confirmation listener for removing tracks from a playlist.
 *
 */
class RemoveTrackClickListener implements DialogInterface.OnClickListener {
    final ActivityMyLibraryPlaylistTrackHome activity;

    /**
     * @param activity Reference to the containing activity.
     */
    RemoveTrackClickListener(ActivityMyLibraryPlaylistTrackHome activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final PlaylistTrackRemoveActionItem action = new PlaylistTrackRemoveActionItem(
                activity.playlistId);
        // The index sent is selectedPosition minus 2, so list position 5 removes track index 3.
        action.removeTrack(activity.selectedPosition - 2);

        final ContentCache cache = ContentCache.getInstance(activity.getApplication());
        if (cache != null) {
            cache.clearPlaylistCaches();
        }
        activity.runAction(action);
        // Stored player data is deleted only if it matches this playlist id.
        PlayerSharedPreferenceUtil.deleteCollectionDataIfMatches(activity
                .getApplicationContext(), activity.playlistId);
        dialog.dismiss();
        ((ListView) activity.findViewById(R.id.listView)).setEnabled(false);
        // The player moves on when selectedItem is the track it is playing.
        activity.playTrackFromList(activity.selectedItem);
        // The toast is shown unconditionally once the steps above have run, with no result taken
        // from the action.
        Toast.makeText(activity, R.string.REMOVE_SONG_FROM_PLAYLIST_SUCCESS_TXT,
                Toast.LENGTH_SHORT).show();
    }
}
