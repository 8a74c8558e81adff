/*
 * Enables the dialog's positive button only while the typed name has a non-whitespace character,
 * checking again after each edit.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listener to handle text changes in the rename playlist dialog
 */
class PlaylistNameTextWatcher implements TextWatcher {

    PlaylistNameTextWatcher(ActivityMyLibraryPlaylistHome activity, AlertDialog dialog) {
        this.dialog = dialog;
        this.activity = activity;
    }

    final ActivityMyLibraryPlaylistHome activity;
    final AlertDialog dialog;

    /**
     * Only onTextChanged acts; the before and after callbacks are empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // With matches(), the pattern must cover the whole text, so it succeeds only for empty or
        // all-whitespace input: "" and "   " disable the button, while " a " enables it.
        final Matcher matchSpaces = Pattern.compile("\\s*").matcher(s.toString());

        if (matchSpaces.matches()) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        } else {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        }
    }
}
