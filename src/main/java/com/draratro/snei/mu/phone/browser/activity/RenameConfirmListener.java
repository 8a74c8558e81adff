/*
 * OK handler for the rename dialog. It clears the playlist caches and sends the rename for
 * home.selectedItem with the typed name. It then records in the home's downloadCache whether the
 * offline checkbox was changed, and hides the keyboard. The checkbox is compared with the prefetch
 * status found when the dialog opened.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import com.draratro.snei.mu.middleware.soda.api.event.PlaylistRenameActionItem;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchStatus;
import com.draratro.snei.mu.phone.fw.appbase.ContentCache;

class RenameConfirmListener implements DialogInterface.OnClickListener {

    final RenamePlaylistTask task;

    final EditText nameField;

    final CheckBox checkBox;

    /**
     * Prefetch status read in the background before the dialog opened; it also set the box's
     * starting state.
     */
    final PrefetchStatus status;

    RenameConfirmListener(final RenamePlaylistTask task, final EditText nameField, final CheckBox checkBox,
            final PrefetchStatus status) {
        this.task = task;
        this.nameField = nameField;
        this.checkBox = checkBox;
        this.status = status;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int whichButton) {

        // Send the Rename Request
        final PlaylistRenameActionItem item = new PlaylistRenameActionItem(
                this.task.home.selectedItem.getGuid(), this.nameField.getText()
                        .toString());

        // If getInstance returns null, the rename is still sent, just without clearing the caches.
        final ContentCache cache = ContentCache.getInstance(this.task.home.getApplication());
        if (cache != null) {
            cache.clearPlaylistCaches();
        }

        this.task.home.performAction(item);

        // downloadCache gets an entry only when the box differs from its starting state. For
        // example, status NOT_AVAILABLE (box started unchecked) plus a checked box stores true. A
        // cached status plus an unchecked box stores false. An unchanged box removes any entry.
        if (this.checkBox.isChecked()) {
            if (this.status.equals(PrefetchStatus.NOT_AVAILABLE)
                    || this.status.equals(PrefetchStatus.QUEUED_FOR_UNPREFETCHING)
                    || this.status.equals(PrefetchStatus.IN_PROGRESS_UNPREFETCH)) {
                this.task.home.downloadCache.put(this.task.home.selectedItem.getGuid(), true);
            } else {
                this.task.home.downloadCache.remove(this.task.home.selectedItem.getGuid());
            }
        } else {
            if (this.status.equals(PrefetchStatus.NOT_AVAILABLE)
                    || this.status.equals(PrefetchStatus.QUEUED_FOR_UNPREFETCHING)
                    || this.status.equals(PrefetchStatus.IN_PROGRESS_UNPREFETCH)) {
                this.task.home.downloadCache.remove(this.task.home.selectedItem.getGuid());
            } else {
                this.task.home.downloadCache.put(this.task.home.selectedItem.getGuid(), false);
            }
        }

        // Close the Keyboard
        if (this.task.home.inputMethodManager != null) {
            this.task.home.inputMethodManager.hideSoftInputFromWindow(this.nameField.getWindowToken(),
                    0);
        }

    }

}
