/*
 * Supplies two labels for a song in a playlist, remove and share, to the OptionsMenuDialog list.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.Context;

import com.draratro.snei.mu.phone.R;

public class PlaylistSongOptionsDialog extends OptionsMenuDialog {

    /**
     * @param context
     */
    public PlaylistSongOptionsDialog(Context context) {
        super(context);
    }

    @Override
    protected CharSequence[] getItemLabels() {
        // Remove arrives as index 0 and share as index 1.
        return new CharSequence[] {
                context.getString(R.string.OPTIONS_MENU_REMOVE_SONG_FROM_PL_TXT),
                context.getString(R.string.SHARE_SONG_TXT)
        };
    }

}
