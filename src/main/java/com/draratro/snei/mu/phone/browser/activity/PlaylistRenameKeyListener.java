/*
 * Lets the Enter key confirm the rename-playlist dialog. An Enter key-down with a non-blank name
 * queues a PlaylistRenameActionItem for activity.selectedItem and clears the playlist caches. It
 * also updates activity.pendingRequests from the offline checkbox and the playlist's prefetch
 * status, hides the soft keyboard, shows a success toast and dismisses the dialog. Other keys,
 * key-up events and blank names do nothing.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.draratro.snei.mu.middleware.soda.api.event.PlaylistRenameActionItem;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchStatus;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.appbase.ContentCache;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listener to handle key press action for Rename Playlist input dialog
 */
class PlaylistRenameKeyListener implements DialogInterface.OnKeyListener {

    PlaylistRenameKeyListener(ActivityMyLibraryPlaylistHome activity, EditText nameText, CheckBox chkboxPrefetchStatus,
            PrefetchStatus ps) {
        this.nameText = nameText;
        this.chkboxPrefetchStatus = chkboxPrefetchStatus;
        this.prefetchStatus = ps;
        this.activity = activity;
    }

    final ActivityMyLibraryPlaylistHome activity;
    final EditText nameText;
    final CheckBox chkboxPrefetchStatus;
    final PrefetchStatus prefetchStatus;

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // Built from the live EditText text at each key event; the pattern with matches() holds
        // only for empty or all-whitespace names.
        final Matcher matchSpaces = Pattern.compile("\\s*").matcher(nameText.getText());

        // The key-up of Enter fails this test, so one press runs the rename once.
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN) && !(matchSpaces.matches())) {

            PlaylistRenameActionItem ai = new PlaylistRenameActionItem(activity.selectedItem.getGuid(), nameText
                    .getText().toString());

            // Clear the content cache, as the OK button does
            final ContentCache cache = ContentCache.getInstance(activity.getApplication());
            if (cache != null) {
                cache.clearPlaylistCaches();
            }

            activity.queueAction(ai);

            // Track the offline setting requested for this playlist.
            if (chkboxPrefetchStatus.isChecked()) {
                // An entry is stored only when the checkbox disagrees with the status group:
                // checked with NOT_AVAILABLE stores true, and checked with any status outside the
                // three removes the guid.
                if (prefetchStatus.equals(PrefetchStatus.NOT_AVAILABLE)
                        || prefetchStatus.equals(PrefetchStatus.QUEUED_FOR_UNPREFETCHING)
                        || prefetchStatus.equals(PrefetchStatus.IN_PROGRESS_UNPREFETCH)) {
                    activity.pendingRequests.put(activity.selectedItem.getGuid(), true);
                } else {
                    activity.pendingRequests.remove(activity.selectedItem.getGuid());
                }
            } else {
                // When unchecked, a status among the three removes the guid, and any other status
                // stores false.
                if (prefetchStatus.equals(PrefetchStatus.NOT_AVAILABLE)
                        || prefetchStatus.equals(PrefetchStatus.QUEUED_FOR_UNPREFETCHING)
                        || prefetchStatus.equals(PrefetchStatus.IN_PROGRESS_UNPREFETCH)) {
                    activity.pendingRequests.remove(activity.selectedItem.getGuid());
                } else {
                    activity.pendingRequests.put(activity.selectedItem.getGuid(), false);
                }
            }

            if (activity.inputMethodManager != null) {
                activity.inputMethodManager.hideSoftInputFromWindow(nameText.getWindowToken(), 0);
            }
            // Display a toast message.
            Toast.makeText(activity, R.string.RENAME_PLAYLIST_SUCCESS_TXT, Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
        // false is returned even after handling Enter, so the dialog's default key handling still
        // runs.
        return false;
    }
}
