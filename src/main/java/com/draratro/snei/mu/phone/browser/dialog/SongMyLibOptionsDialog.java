package com.draratro.snei.mu.phone.browser.dialog;

import android.content.Context;

import com.draratro.snei.mu.phone.R;

public class SongMyLibOptionsDialog extends OptionsMenuDialog {

    /**
     * @param context
     */
    public SongMyLibOptionsDialog(Context context) {
        super(context);
    }

    @Override
    protected CharSequence[] getItemLabels() {
        // The click listener gets these positions. Index 0 adds to a playlist and 1 deletes from
        // my library.
        return new CharSequence[] {
                context.getString(R.string.OPTIONS_MENU_SONG_TO_PLAYLIST_TXT),
                context.getString(R.string.OPTIONS_MENU_DELETE_SONG_FROM_MYLIB_TXT),
                context.getString(R.string.SHARE_SONG_TXT),
                context.getString(R.string.SEE_RELATED_TXT)
        };
    }

}
