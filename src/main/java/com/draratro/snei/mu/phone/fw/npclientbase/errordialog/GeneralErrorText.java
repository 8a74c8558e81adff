/*
 * Holds the resource ids for the generic error title and the server error description and resolves
 * them to text through a Context.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import android.content.Context;

import com.draratro.snei.mu.phone.R;

enum GeneralErrorText {
    TITLE(R.string.ERROR_TXT), DESCRIPTION(R.string.SERVER_ERROR_DESC_TXT);

    private Integer textId;

    private GeneralErrorText(Integer textId) {
        this.textId = textId;
    }

    public CharSequence getText(Context context) {
        return context.getText(textId);
    }
}
