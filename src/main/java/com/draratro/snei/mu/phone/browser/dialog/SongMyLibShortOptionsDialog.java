package com.draratro.snei.mu.phone.browser.dialog;

import android.content.Context;

import com.draratro.snei.mu.phone.R;

public class SongMyLibShortOptionsDialog extends OptionsMenuDialog {

    /**
     * @param context
     */
    public SongMyLibShortOptionsDialog(Context context) {
        super(context);
    }

    @Override
    protected CharSequence[] getItemLabels() {
        // This is the full my-library song menu without its last entry, so indices 0 to 2 keep
        // their meaning.
        return new CharSequence[] {
                context.getString(R.string.OPTIONS_MENU_SONG_TO_PLAYLIST_TXT),
                context.getString(R.string.OPTIONS_MENU_DELETE_SONG_FROM_MYLIB_TXT),
                context.getString(R.string.SHARE_SONG_TXT)
        };
    }

}
