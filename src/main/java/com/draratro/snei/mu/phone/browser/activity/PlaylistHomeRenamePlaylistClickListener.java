/*
 * Confirm handler for the rename dialog: it queues a rename action for the selected playlist with
 * the typed name, clears cached playlist data, and records in pendingRequests whether the playlist
 * should be prefetched or unprefetched once the rename completes.
 * PlaylistHomeActionProgressListener later reads and removes that entry when the rename is
 * processed. The list view is disabled here and enabled again by PlaylistRefreshCompleteTask.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.draratro.snei.mu.middleware.soda.api.event.PlaylistRenameActionItem;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.appbase.ContentCache;

class PlaylistHomeRenamePlaylistClickListener implements DialogInterface.OnClickListener {
    final ActivityMyLibraryPlaylistHome home;
    final EditText editText;
    final CheckBox checkBox;
    /**
     * Prefetch status of the playlist when the dialog opened; the checkbox is compared with it to
     * decide which request, if any, to store.
     */
    final PrefetchUtil.PrefetchStatus status;

    PlaylistHomeRenamePlaylistClickListener(ActivityMyLibraryPlaylistHome home, EditText editText, CheckBox checkBox,
            PrefetchUtil.PrefetchStatus status) {
        this.home = home;
        this.editText = editText;
        this.checkBox = checkBox;
        this.status = status;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final PlaylistRenameActionItem action = new PlaylistRenameActionItem(home.selectedItem.getGuid(), editText
                .getText().toString());

        // Clear the content cache
        final ContentCache cache = ContentCache.getInstance(home.getApplication());
        if (cache != null) {
            cache.clearPlaylistCaches();
        }

        home.queueAction(action);
        // Checked with a status of NOT_AVAILABLE or an unprefetch under way stores true
        // (prefetch); checked with any other status removes the entry.
        if (checkBox.isChecked()) {
            // download
            if (status.equals(PrefetchUtil.PrefetchStatus.NOT_AVAILABLE)
                    || status.equals(PrefetchUtil.PrefetchStatus.QUEUED_FOR_UNPREFETCHING)
                    || status.equals(PrefetchUtil.PrefetchStatus.IN_PROGRESS_UNPREFETCH)) {
                home.pendingRequests.put(home.selectedItem.getGuid(), true);
            } else {
                home.pendingRequests.remove(home.selectedItem.getGuid());
            }
        } else {
            // Unchecked mirrors this: NOT_AVAILABLE or an unprefetch under way removes the entry,
            // and any other status stores false (unprefetch).
            if (status.equals(PrefetchUtil.PrefetchStatus.NOT_AVAILABLE)
                    || status.equals(PrefetchUtil.PrefetchStatus.QUEUED_FOR_UNPREFETCHING)
                    || status.equals(PrefetchUtil.PrefetchStatus.IN_PROGRESS_UNPREFETCH)) {
                home.pendingRequests.remove(home.selectedItem.getGuid());
            } else {
                home.pendingRequests.put(home.selectedItem.getGuid(), false);
            }
        }
        ((ListView) home.findViewById(R.id.listView)).setEnabled(false);

        if (home.inputMethodManager != null) {
            // hide the soft keyboard
            home.inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

}
