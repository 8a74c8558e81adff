/*
 * Gives OptionsMenuDialog the labels of AlbumMyLibOptionsDialog without the see-related entry.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.Context;

import com.draratro.snei.mu.phone.R;

public class AlbumMyLibShortOptionsDialog extends OptionsMenuDialog {

    /**
     * @param context
     */
    public AlbumMyLibShortOptionsDialog(Context context) {
        super(context);
    }

    @Override
    protected CharSequence[] getItemLabels() {
        // Positions 0 to 2 match AlbumMyLibOptionsDialog, so the same index mapping holds with
        // only the fourth item dropped.
        return new CharSequence[] {
                context.getString(R.string.OPTIONS_MENU_ALBUM_TO_PLAYLIST_TXT),
                context.getString(R.string.OPTIONS_MENU_DELETE_ALBUM_FROM_MYLIB_TXT),
                context.getString(R.string.SHARE_ALBUM_TXT)
        };
    }

}
