/*
 * Maps each account error title and description to a string resource id. getText resolves the id
 * against a Context, so callers get localized text without handling the ids themselves.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import android.content.Context;

import com.draratro.snei.mu.phone.R;

enum AccountErrorText {
    TITLE_INVALID_ACCOUNT(R.string.AUTHENT_FAIL_DESC_TXT), 
    TITLE_INACTIVE_ACCOUNT(R.string.INACTIVE_ACCOUNT_TXT), 
    DESCRIPTION_INVALID_ACCOUNT(R.string.AUTHENT_FAIL_DESC_TXT), 
    DESCRIPTION_INACTIVE_ACCOUNT(R.string.INACTIVE_ACCOUNT_DESC_TXT);
    
    private Integer textId;

    private AccountErrorText(Integer textId) {
        this.textId = textId;
    }

    public CharSequence getText(Context context) {
        return context.getText(textId);
    }
}
