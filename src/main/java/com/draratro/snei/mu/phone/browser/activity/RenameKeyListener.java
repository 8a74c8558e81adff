/*
 * Enter key handler for the rename dialog that does the OK button's work: it sends the rename,
 * updates downloadCache from the checkbox and hides the keyboard. It then also shows a success
 * toast and dismisses the dialog. Other keys and a blank name do nothing.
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

class RenameKeyListener implements DialogInterface.OnKeyListener {

    final RenamePlaylistTask task;

    final EditText nameField;

    final CheckBox checkBox;

    final PrefetchStatus status;

    RenameKeyListener(final RenamePlaylistTask task, final EditText nameField, final CheckBox checkBox,
            final PrefetchStatus status) {
        this.task = task;
        this.nameField = nameField;
        this.checkBox = checkBox;
        this.status = status;
    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode,
            final KeyEvent event) {

        // Same blank test as the button watcher: the whole text must be whitespace. Empty or
        // all-space names therefore make Enter do nothing, matching the disabled OK button.
        final Pattern pattern = Pattern.compile("\\s*");
        final Matcher matcher = pattern.matcher(this.nameField.getText());
        final boolean inputcheck = matcher.matches();

        // Only the down event counts, because each Enter press delivers both a down and an up
        // event. Without this check the rename would be sent twice.
        if (keyCode == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN
                && !inputcheck) {

            // Send the Rename Request
            final PlaylistRenameActionItem item = new PlaylistRenameActionItem(
                    this.task.home.selectedItem.getGuid(), this.nameField.getText()
                            .toString());

            if (this.checkBox.isChecked()) {
            }

            // Playlist caches are cleared before the rename request is sent, as on the OK path.
            final ContentCache cache = ContentCache.getInstance(this.task.home.getApplication());
            if (cache != null) {
                cache.clearPlaylistCaches();
            }

            this.task.home.performAction(item);

            // Same rule as the OK path: an entry exists only when the box no longer matches its
            // starting state. The value is true when the box was turned on and false when it was
            // turned off.
            if (this.checkBox.isChecked()) {
                if (this.status.equals(PrefetchStatus.NOT_AVAILABLE)
                        || this.status.equals(PrefetchStatus.QUEUED_FOR_UNPREFETCHING)
                        || this.status.equals(PrefetchStatus.IN_PROGRESS_UNPREFETCH)) {
                    this.task.home.downloadCache
                            .put(this.task.home.selectedItem.getGuid(), true);
                } else {
                    this.task.home.downloadCache.remove(this.task.home.selectedItem.getGuid());
                }
            } else {
                if (this.status.equals(PrefetchStatus.NOT_AVAILABLE)
                        || this.status.equals(PrefetchStatus.QUEUED_FOR_UNPREFETCHING)
                        || this.status.equals(PrefetchStatus.IN_PROGRESS_UNPREFETCH)) {
                    this.task.home.downloadCache.remove(this.task.home.selectedItem.getGuid());
                } else {
                    this.task.home.downloadCache.put(this.task.home.selectedItem.getGuid(),
                            false);
                }
            }

            // Close the Keyboard
            if (this.task.home.inputMethodManager != null) {
                this.task.home.inputMethodManager.hideSoftInputFromWindow(this.nameField
                        .getWindowToken(), 0);
            }

            // Notify the User
            Toast
                    .makeText(this.task.home, R.string.RENAME_PLAYLIST_SUCCESS_TXT,
                            Toast.LENGTH_SHORT).show();

            // dismiss is called directly because this path is not a dialog button, and only a
            // button closes the dialog by itself.
            dialog.dismiss();

        }
        // Returns false in every case, even after a rename, so the key still reaches the dialog's
        // default handling.
        return false;
    }
}
