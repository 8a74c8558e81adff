/*
 * Options menu dialog variant offering two labels in fixed order: the delete-song string at index
 * 0 and the delete-album string at index 1, both resolved through the inherited context.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.Context;

import com.draratro.snei.mu.phone.R;

public class DeleteSongAndAlbumMenu extends OptionsMenuDialog {

    public DeleteSongAndAlbumMenu(Context context) {
        super(context);
    }

    @Override
    protected CharSequence[] getItemLabels() {
        return new CharSequence[] {
            context.getString(R.string.OPTIONS_MENU_DELETE_SONG_FROM_MYLIB_TXT),
            context.getString(R.string.OPTIONS_MENU_DELETE_ALBUM_FROM_MYLIB_TXT)
        };
    }

}
