/*
 * Keeps the rename dialog's positive button enabled only while the text holds a non-whitespace
 * character, rechecking on every text change. The before and after callbacks do nothing.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Disables "OK" button when playlist name is empty or blank.
 *
 */
class RenameNameWatcher implements TextWatcher {
    final ActivityMyLibraryPlaylistTrackHome activity;
    final AlertDialog dialog;

    /**
     * @param activity Reference to the containing activity.
     * @param dialog Rename {@link AlertDialog}.
     */
    RenameNameWatcher(ActivityMyLibraryPlaylistTrackHome activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        final Pattern pattern = Pattern.compile("\\s*");
        final Matcher matcher = pattern.matcher(text.toString());
        // matches() requires the whole text to be whitespace, so "" and "  " disable the button
        // while " x" enables it. getButton gives null before the dialog is shown, so changes must
        // come after show().
        if (matcher.matches()) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        } else {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        }
    }
}
