package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.widget.ListView;

import com.draratro.snei.mu.middleware.soda.api.event.PlaylistDeleteActionItem;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;
import com.draratro.snei.mu.phone.fw.appbase.ContentCache;
import com.draratro.snei.mu.phone.player.util.PlayerSharedPreferenceUtil;

/**
 * Click confirmation listener for deleting a playlist.
 *
 */
class PlaylistTrackHomeDeleteClickListener implements DialogInterface.OnClickListener {
    final ActivityMyLibraryPlaylistTrackHome activity;

    final PlaylistItem playlistTrack;

    /**
     * @param activity Reference to the containing activity.
     * @param playlistTrack The {@link PlaylistItem} that is being deleted.
     */
    PlaylistTrackHomeDeleteClickListener(ActivityMyLibraryPlaylistTrackHome activity,
            PlaylistItem playlistTrack) {
        this.activity = activity;
        this.playlistTrack = playlistTrack;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PlaylistDeleteActionItem action = new PlaylistDeleteActionItem(playlistTrack.getGuid());
        // Playback of this playlist is stopped first, before the delete action runs.
        activity.stopPlaybackIfCurrent(playlistTrack);

        // Cached playlist data is cleared before the action runs, so later reads do not return the
        // deleted playlist. If getInstance returns null, clearing is skipped.
        final ContentCache cache = ContentCache.getInstance(activity.getApplication());
        if (cache != null) {
            cache.clearPlaylistCaches();
        }
        activity.runAction(action);
        // The stored player state is dropped when it belongs to this playlist. The list view is then
        // disabled, blocking further taps on it.
        PlayerSharedPreferenceUtil.deleteCollectionDataIfMatches(activity
                .getApplicationContext(), playlistTrack.getGuid());
        ((ListView) activity.findViewById(R.id.listView)).setEnabled(false);
    }
}
