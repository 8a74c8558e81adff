/*
 * Dialog click handler that removes the selected track from the current playlist. It builds a
 * remove action for playlistId, clears the playlist caches, runs the action through the activity
 * and drops any matching saved collection data. It then dismisses the dialog, swaps the list for
 * the loading indicator, disables the list and shows a success toast.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.draratro.snei.mu.middleware.soda.api.event.PlaylistTrackRemoveActionItem;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.appbase.ContentCache;
import com.draratro.snei.mu.phone.player.util.PlayerSharedPreferenceUtil;

class ConfirmRemoveTrackListener implements DialogInterface.OnClickListener {
    final ActivityMyLibraryPlayListTrack track;

    ConfirmRemoveTrackListener(ActivityMyLibraryPlayListTrack track) {
        this.track = track;
    }

    public void onClick(DialogInterface dialog, int which) {
        PlaylistTrackRemoveActionItem item = new PlaylistTrackRemoveActionItem(this.track.playlistId);
        if (item != null) {
            // selectedIndex is reduced by 2 before it is used as the track position, so a
            // selectedIndex of 5 removes position 3.
            item.removeTrack(this.track.selectedIndex - 2);
            ContentCache cache = ContentCache.getInstance(this.track.getApplication());
            if (cache != null) {
                cache.clearPlaylistCaches();
            }
            this.track.executeAction(item);
            PlayerSharedPreferenceUtil.deleteCollectionDataIfMatches(this.track.getApplicationContext(), this.track.playlistId);
        }
        dialog.dismiss();
        View loadingIndicator = this.track.findViewById(R.id.loading_indicator);
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.VISIBLE);
        }
        // The same listView id is first hidden and then disabled, so the list takes no input until
        // something shows and enables it again.
        View listLayout = this.track.findViewById(R.id.listView);
        if (listLayout != null) {
            listLayout.setVisibility(View.GONE);
        }
        ListView listView = (ListView) this.track.findViewById(R.id.listView);
        if (listView != null) {
            listView.setEnabled(false);
        }
        this.track.playTrackFromList(this.track.selectedItem);
        Toast.makeText(this.track, R.string.REMOVE_SONG_FROM_PLAYLIST_SUCCESS_TXT, Toast.LENGTH_SHORT).show();
    }
}
