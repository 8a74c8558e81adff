/*
 * Holds the string resource ids for the server maintenance title and description and turns them
 * into text through a Context when asked.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import android.content.Context;

import com.draratro.snei.mu.phone.R;

enum MaintenanceErrorText {
    TITLE(R.string.SERVER_MAINTENANCE_ERROR_TITLE_TXT), DESCRIPTION(R.string.SERVER_MAINTENANCE_ERROR_DESC_TXT);

    private Integer textId;

    private MaintenanceErrorText(Integer textId) {
        this.textId = textId;
    }

    public CharSequence getText(Context context) {
        return context.getText(textId);
    }
}
