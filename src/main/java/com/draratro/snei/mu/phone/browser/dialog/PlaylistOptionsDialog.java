/*
 * Supplies four playlist labels to the OptionsMenuDialog list: offline availability, info, delete
 * and rename.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.Context;

import com.draratro.snei.mu.phone.R;

public class PlaylistOptionsDialog extends OptionsMenuDialog {

    /**
     * @param context
     */
    public PlaylistOptionsDialog(Context context) {
        super(context);
    }

    @Override
    protected CharSequence[] getItemLabels() {
        // Click indices follow this order: 0 offline, 1 info, 2 delete, 3 rename.
        return new CharSequence[] {
                context.getString(R.string.MAKE_OFFLINE_AVAILABLE_TXT),
                context.getString(R.string.OPTIONS_MENU_PLAYLIST_INFO_TXT),
                context.getString(R.string.OPTIONS_MENU_DEL_PLAYLIST_TXT),
                context.getString(R.string.OPTIONS_MENU_RENAME_PLAYLIST_TXT)
        };
    }

}
