/*
 * Enables the rename dialog's OK button only while the name field holds at least one
 * non-whitespace character. The check runs again on every text change.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class RenameButtonToggleWatcher implements TextWatcher {

    final RenamePlaylistTask task;

    final AlertDialog dialog;

    RenameButtonToggleWatcher(final RenamePlaylistTask task, final AlertDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Do Nothing
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count,
            final int after) {
        // Do Nothing
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before,
            final int count) {

        // \\s* must match the whole text, so empty input and "  " disable OK, while " a" enables
        // it.
        final Pattern pattern = Pattern.compile("\\s*");
        final Matcher matcher = pattern.matcher(s.toString());
        final boolean inputcheck = matcher.matches();

        if (inputcheck) {
            // Dialog buttons exist only after the dialog is shown. The watcher is attached before
            // showing, but the user can only edit the text after that.
            this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        } else {
            this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        }
    }

}
