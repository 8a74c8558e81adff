/*
 * Lists four album labels for OptionsMenuDialog: add-to-playlist, delete-from-library, share and
 * see-related.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.Context;

import com.draratro.snei.mu.phone.R;

public class AlbumMyLibOptionsDialog extends OptionsMenuDialog {

    /**
     * @param context
     */
    public AlbumMyLibOptionsDialog(Context context) {
        super(context);
    }

    @Override
    protected CharSequence[] getItemLabels() {
        // Indices differ from AlbumAddOptionsDialog: here index 0 is add-to-playlist, so a click
        // listener must map positions for each dialog class separately.
        return new CharSequence[] {
                context.getString(R.string.OPTIONS_MENU_ALBUM_TO_PLAYLIST_TXT),
                context.getString(R.string.OPTIONS_MENU_DELETE_ALBUM_FROM_MYLIB_TXT),
                context.getString(R.string.SHARE_ALBUM_TXT),
                context.getString(R.string.SEE_RELATED_TXT)
        };
    }

}
