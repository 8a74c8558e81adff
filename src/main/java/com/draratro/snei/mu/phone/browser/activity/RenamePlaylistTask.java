/*
 * Looks up a playlist's prefetch status off the UI thread, then opens the rename dialog on the UI
 * thread. It wires up the dialog's OK, Cancel, Enter-key and text-change handlers. All of these
 * read and change shared state on the home activity: selectedItem, downloadCache and
 * inputMethodManager.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchStatus;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.util.OfflineCacheCheckUtil;

/**
 * Ascertain the cache status of this Playlist.
 */
class RenamePlaylistTask extends AsyncTask<PlaylistItem, Void, PrefetchStatus> {

    final ActivityHome home;

    PlaylistItem playlist = null;

    RenamePlaylistTask(final ActivityHome home) {
        this.home = home;
    }

    /**
     * Runs from doInBackground, so execute must be given at least one playlist. Only the first is
     * used, and its status is both stored on the item and returned.
     */
    protected PrefetchStatus applyPrefetchStatus(final PlaylistItem... v) {
        this.playlist = v[0];
        final PrefetchStatus ps = OfflineCacheCheckUtil.getPlaylistPrefetchStatus(this.home.appContext, this.playlist
                .getGuid());
        this.playlist.setPrefetchStatus(ps);
        return ps;
    }

    protected void showRenameDialog(final PrefetchStatus ps) {

        // Calls AsyncTask's own onPostExecute, not this class's override, so there is no
        // recursion.
        super.onPostExecute(ps);

        final AlertDialog alert = new AlertDialog.Builder(this.home.refreshNpStatus()).create();

        this.home.inputMethodManager = QriocityMusicApplication.inputMethodManager;

        // Set an EditText view to get user input

        final LayoutInflater factory = LayoutInflater.from(this.home.refreshNpStatus());
        final View textEntryView = factory.inflate(R.layout.playlist_rename, null);

        // The playlist_rename layout's root must be a LinearLayout with the EditText at index 0
        // and the CheckBox at index 1, or these casts fail.
        final LinearLayout linearLayout = (LinearLayout) textEntryView;
        final EditText input = (EditText) linearLayout.getChildAt(0);
        final CheckBox box = (CheckBox) linearLayout.getChildAt(1);

        // The box starts unchecked for the three not-yet-cached statuses and checked otherwise.
        // The OK and Enter handlers compare against this same rule.
        if (ps.equals(PrefetchStatus.NOT_AVAILABLE) || ps.equals(PrefetchStatus.QUEUED_FOR_UNPREFETCHING)
                || ps.equals(PrefetchStatus.IN_PROGRESS_UNPREFETCH)) {
            box.setChecked(false);
        } else {
            box.setChecked(true);
        }

        // Force Open Keyboard

        if (this.home.inputMethodManager != null) {
            this.home.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }

        // The text is set before the watcher is attached below, so this initial name does not
        // toggle the OK button.
        input.setText(this.home.selectedItem.getName());

        alert.setTitle(R.string.OPTIONS_MENU_RENAME_PLAYLIST_TXT);
        alert.setView(textEntryView);

        alert.setButton(this.home.getString(R.string.OK_BUTTON_TXT), new RenameConfirmListener(this, input, box, ps));

        alert.setButton2(this.home.getString(R.string.CANCEL_BUTTON_TXT), new RenameCancelListener(this, alert));

        alert.setOnKeyListener(new RenameKeyListener(this, input, box, ps));

        input.addTextChangedListener(new RenameButtonToggleWatcher(this, alert));

        alert.show();
    }

    @Override
    protected PrefetchStatus doInBackground(final PlaylistItem... v) {
        return applyPrefetchStatus(v);
    }

    @Override
    protected void onPostExecute(final PrefetchStatus ps) {
        showRenameDialog(ps);
    }

}
