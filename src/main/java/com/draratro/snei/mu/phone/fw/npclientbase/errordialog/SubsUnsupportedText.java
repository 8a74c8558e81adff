/*
 * Holds the resource ids for the error title and the unsupported subscription description and
 * resolves each to text through a Context.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import android.content.Context;

import com.draratro.snei.mu.phone.R;

enum SubsUnsupportedText {
    TITLE(R.string.ERROR_TXT), DESCRIPTION(R.string.SUBS_UNSUPPORTED_DESC_TXT);

    private Integer textId;

    private SubsUnsupportedText(Integer textId) {
        this.textId = textId;
    }

    public CharSequence getText(Context context) {
        return context.getText(textId);
    }
}
