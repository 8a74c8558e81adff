/*
 * Lets the Enter key confirm the rename dialog. On a key-down Enter with a name that is not empty
 * or all whitespace, it does the same rename, cache clearing and pendingActions bookkeeping as the
 * OK-button listener. It then hides the keyboard and dismisses the dialog. Unlike the OK path it
 * leaves the list view enabled. The rename targets the activity's selectedItem, while the map
 * entries use the playlistTrack passed in.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.draratro.snei.mu.middleware.soda.api.event.PlaylistRenameActionItem;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;
import com.draratro.snei.mu.phone.fw.appbase.ContentCache;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Execute {@link PlaylistRenameActionItem} if 'Enter' is pressed on the
 * software keyboard and playlist name is not an empty {@link String}.
 *
 */
class PlaylistTrackHomeRenamePlaylistKeyListener implements DialogInterface.OnKeyListener {
    final ActivityMyLibraryPlaylistTrackHome activity;

    final PlaylistItem playlistTrack;

    final EditText nameInput;

    final CheckBox checkBox;

    final PrefetchUtil.PrefetchStatus prefetchStatus;

    /**
     * @param activity Reference to the containing activity.
     * @param nameInput {@link EditText} for the new playlist name.
     * @param checkBox Indicates whether to download the playlist.
     * @param prefetchStatus Current prefetching status of the playlist.
     * @param playlistTrack {@link PlaylistItem} being renamed.
     */
    PlaylistTrackHomeRenamePlaylistKeyListener(ActivityMyLibraryPlaylistTrackHome activity, EditText nameInput,
            CheckBox checkBox, PrefetchUtil.PrefetchStatus prefetchStatus,
            PlaylistItem playlistTrack) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.checkBox = checkBox;
        this.prefetchStatus = prefetchStatus;
        this.playlistTrack = playlistTrack;
    }

    @Override
    public boolean onKey(DialogInterface dialogControl, int which, KeyEvent event) {
        // matches() with \s* must cover the whole text, so "" and "   " count as blank while " a"
        // does not. The pattern is compiled anew on every key event.
        final Matcher matcher = Pattern.compile("\\s*").matcher(nameInput.getText());
        // Requiring ACTION_DOWN keeps one Enter press from renaming twice, since the listener
        // receives both the down and the up event.
        if (which == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN &&
                !matcher.matches()) {
            // The guid comes from activity.selectedItem, not playlistTrack, so selectedItem must
            // be non-null whenever Enter is pressed with a name.
            final PlaylistRenameActionItem action = new PlaylistRenameActionItem(activity
                    .selectedItem.getGuid(), nameInput.getText().toString());
            // Playlist caches are cleared before the rename runs, as on the OK button.
            final ContentCache cache = ContentCache.getInstance(activity.getApplication());
            if (cache != null) {
                cache.clearPlaylistCaches();
            }
            activity.runAction(action);

            // This is the same bookkeeping as the OK listener. Checked with NOT_AVAILABLE,
            // QUEUED_FOR_UNPREFETCHING or IN_PROGRESS_UNPREFETCH stores true. Unchecked with any
            // other status stores false. Every other combination removes the guid.
            if (checkBox.isChecked()) {
                if (!prefetchStatus.equals(PrefetchUtil.PrefetchStatus.NOT_AVAILABLE)
                        && !prefetchStatus
                                .equals(PrefetchUtil.PrefetchStatus.QUEUED_FOR_UNPREFETCHING)
                        && !prefetchStatus
                                .equals(PrefetchUtil.PrefetchStatus.IN_PROGRESS_UNPREFETCH)) {
                    activity.pendingActions.remove(playlistTrack.getGuid());
                } else {
                    activity.pendingActions.put(playlistTrack.getGuid(), true);
                }
            } else {
                if (!prefetchStatus.equals(PrefetchUtil.PrefetchStatus.NOT_AVAILABLE)
                        && !prefetchStatus
                                .equals(PrefetchUtil.PrefetchStatus.QUEUED_FOR_UNPREFETCHING)
                        && !prefetchStatus
                                .equals(PrefetchUtil.PrefetchStatus.IN_PROGRESS_UNPREFETCH)) {
                    activity.pendingActions.put(playlistTrack.getGuid(), false);
                } else {
                    activity.pendingActions.remove(playlistTrack.getGuid());
                }
            }

            if (activity.inputMethodManager != null) {
                activity.inputMethodManager.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
            }

            // Enter does not go through the dialog's buttons, so the dialog is closed here
            // explicitly.
            dialogControl.dismiss();
        }
        // false is returned in every case, even after a rename, so the event is reported as not
        // consumed and default key handling still runs.
        return false;
    }
}
