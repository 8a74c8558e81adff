/*
 * Options menu dialog variant whose getItemLabels returns a single entry: the delete-song string
 * resource, resolved through the inherited context.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.Context;

import com.draratro.snei.mu.phone.R;

public class DeleteSongMenu extends OptionsMenuDialog {

    public DeleteSongMenu(Context context) {
        super(context);
    }

    @Override
    protected CharSequence[] getItemLabels() {
        return new CharSequence[] {
            context.getString(R.string.OPTIONS_MENU_DELETE_SONG_FROM_MYLIB_TXT)
        };
    }

}
