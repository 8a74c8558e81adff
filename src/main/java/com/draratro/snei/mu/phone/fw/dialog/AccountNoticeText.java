/*
 * Maps each piece of account-notice dialog text to a string resource id and looks it up in the
 * Context passed to getText at call time, so no text is cached in the enum.
 */
package com.draratro.snei.mu.phone.fw.dialog;

import android.content.Context;

import com.draratro.snei.mu.phone.R;

/**
 * Enumeration of text indexing.
 */
enum AccountNoticeText {
    TITLE(R.string.REGAL_NOTICE_TXT),
    OK(R.string.OK_BUTTON_TXT),
    CANCEL(R.string.CANCEL_BUTTON_TXT),
    DESCRIPTION_FOR_MASTER(R.string.REGAL_NOTICE_MASTER_ACCOUNT_DESC_TXT),
    DESCRIPTION_FOR_SUB(R.string.REGAL_NOTICE_SUB_ACCOUNT_DESC_TXT);
    
    private Integer textResId;
    
    private AccountNoticeText(Integer textResId)
    {
        this.textResId = textResId;
    }
    
    public CharSequence getText(Context context)
    {
        return context.getText(textResId);
    }
}
