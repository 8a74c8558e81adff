/*
 * Handles the OK button of the rename dialog. It builds a rename action from the playlist's guid
 * and the typed name, clears the playlist caches and runs the action. It then records the download
 * checkbox against the playlist's prefetch status in the activity's pendingActions map. Finally it
 * disables the list view and hides the keyboard. PlaylistTrackHomeRenamePlaylistKeyListener
 * repeats these steps for the Enter key.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.draratro.snei.mu.middleware.soda.api.event.PlaylistRenameActionItem;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;
import com.draratro.snei.mu.phone.fw.appbase.ContentCache;

/**
 * Execute the rename playlist action and record whether the playlist
 * should be downloaded.
 *
 */
class PlaylistTrackHomeRenamePlaylistClickListener implements DialogInterface.OnClickListener {
    final ActivityMyLibraryPlaylistTrackHome activity;

    final PlaylistItem playlistTrack;

    final EditText nameInput;

    final CheckBox checkBox;

    final PrefetchUtil.PrefetchStatus prefetchStatus;

    /**
     * @param activity Reference to the containing activity.
     * @param playlistTrack {@link PlaylistItem} being renamed.
     * @param nameInput {@link EditText} for the new playlist name.
     * @param checkBox Indicates whether to download the renamed playlist.
     * @param prefetchStatus Current prefetching status of the playlist.
     */
    PlaylistTrackHomeRenamePlaylistClickListener(ActivityMyLibraryPlaylistTrackHome activity,
            PlaylistItem playlistTrack, EditText nameInput, CheckBox checkBox,
            PrefetchUtil.PrefetchStatus prefetchStatus) {
        this.activity = activity;
        this.playlistTrack = playlistTrack;
        this.nameInput = nameInput;
        this.checkBox = checkBox;
        this.prefetchStatus = prefetchStatus;
    }

    @Override
    public void onClick(DialogInterface dialogControl, int which) {
        // The name is passed as typed with no trimming, so " Road " keeps its spaces.
        PlaylistRenameActionItem action = new PlaylistRenameActionItem(
                playlistTrack.getGuid(), nameInput.getText()
                        .toString());

        // getInstance may return null, in which case clearing is skipped. In either case the
        // caches step runs before the action.
        final ContentCache cache = ContentCache.getInstance(activity.getApplication());
        if (cache != null) {
            cache.clearPlaylistCaches();
        }
        activity.runAction(action);
        // The map changes only where checkbox and status disagree. A checked box with
        // NOT_AVAILABLE, QUEUED_FOR_UNPREFETCHING or IN_PROGRESS_UNPREFETCH stores true. Checked
        // with any other status removes the guid. prefetchStatus must be non-null, since equals is
        // called on it.
        if (checkBox.isChecked()) {
            if (!prefetchStatus.equals(PrefetchUtil.PrefetchStatus.NOT_AVAILABLE)
                    && !prefetchStatus.equals(PrefetchUtil.PrefetchStatus
                            .QUEUED_FOR_UNPREFETCHING)
                    && !prefetchStatus.equals(PrefetchUtil.PrefetchStatus
                            .IN_PROGRESS_UNPREFETCH)) {
                activity.pendingActions.remove(playlistTrack.getGuid());
            } else {
                activity.pendingActions.put(playlistTrack.getGuid(), true);
            }
        } else {
            // For an unchecked box, any status outside the three listed stores false, while one of
            // the three removes the guid. For example, unchecked with NOT_AVAILABLE leaves no
            // entry.
            if (!prefetchStatus.equals(PrefetchUtil.PrefetchStatus.NOT_AVAILABLE)
                    && !prefetchStatus.equals(PrefetchUtil.PrefetchStatus
                            .QUEUED_FOR_UNPREFETCHING) && !prefetchStatus
                    .equals(PrefetchUtil.PrefetchStatus.IN_PROGRESS_UNPREFETCH)) {
                activity.pendingActions.put(playlistTrack.getGuid(), false);
            } else {
                activity.pendingActions.remove(playlistTrack.getGuid());
            }
        }
        ((ListView) activity.findViewById(R.id.listView)).setEnabled(false);

        // inputMethodManager can be null. The keyboard is hidden using the name field's window
        // token.
        if (activity.inputMethodManager != null) {
            activity.inputMethodManager.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
        }
    }
}
