/*
 * Indexes the title, button labels and description of the account-update dialog by string resource
 * id; getText resolves each one against the given Context every time it is called.
 */
package com.draratro.snei.mu.phone.fw.dialog;

import android.content.Context;

import com.draratro.snei.mu.phone.R;

/**
 * An enumerator that indexes the text resid.
 */
enum AccountUpdateText {
    TITLE(R.string.ACCOUNT_UPDATE_REQUIRED_TITLE_TXT),
    OK(R.string.OK_BUTTON_TXT),
    CANCEL(R.string.CANCEL_BUTTON_TXT),
    DESCRIPTION(R.string.ACCOUNT_UPDATE_REQUIRED_DESC_TXT);
    
    private Integer textResId;
    
    private AccountUpdateText(Integer textResId)
    {
        this.textResId = textResId;
    }
    
    public CharSequence getText(Context context)
    {
        return context.getText(textResId);
    }
}
