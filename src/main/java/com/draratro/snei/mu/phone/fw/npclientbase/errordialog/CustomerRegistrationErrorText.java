/*
 * Holds the string resource ids for the customer registration error's title and description and
 * resolves them against a Context on request.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import android.content.Context;

import com.draratro.snei.mu.phone.R;

enum CustomerRegistrationErrorText {
    TITLE(R.string.ERROR_TXT), DESCRIPTION(R.string.CUSTOMER_REGISTRATION_ERROR_3_DESC_TXT);

    private Integer textId;

    private CustomerRegistrationErrorText(Integer textId) {
        this.textId = textId;
    }

    public CharSequence getText(Context context) {
        return context.getText(textId);
    }
}
