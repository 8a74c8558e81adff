/*
 * Error handler that shows a ConfirmationDialog for an invalid or an inactive account, using
 * dialog id 4098 or 4099 according to the AccountStatus given at construction. Titles and
 * descriptions are loaded once in the constructor, so the activity must be reachable then.
 * createDialog builds the matching dialog and configureDialog attaches
 * InvalidAccountClickListener. Any confirmation result then finishes the handler with 258.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import android.app.AlertDialog;
import android.app.Dialog;

import com.draratro.snei.mu.phone.browser.data.BrowserFlags;
import com.draratro.snei.mu.phone.fw.dialog.ConfirmationDialog;
import com.draratro.snei.mu.phone.fw.dialog.DialogResultListener;

import java.util.ArrayList;
import java.util.List;

class AccountStatusErrorHandler extends BaseErrorHandler {

    private CharSequence invalidDescription = null;
    private CharSequence invalidTitle = null;

    private CharSequence inactiveDescription = null;
    private CharSequence inactiveTitle = null;

    /**
     * Fixed for the life of the handler; it selects which of the two dialog ids show requests.
     */
    private AccountStatus status;

    public AccountStatusErrorHandler(ActivityProvider activity, ErrorHandlerCallback callback, AccountStatus status) {
        super(activity, callback);
        invalidDescription = AccountErrorText.DESCRIPTION_INVALID_ACCOUNT.getText(getActivity());
        invalidTitle = AccountErrorText.TITLE_INVALID_ACCOUNT.getText(getActivity());

        inactiveDescription = AccountErrorText.DESCRIPTION_INACTIVE_ACCOUNT.getText(getActivity());
        inactiveTitle = AccountErrorText.TITLE_INACTIVE_ACCOUNT.getText(getActivity());
        this.status = status;
    }

    private void setClickListener(ConfirmationDialog dialog) {
        dialog.setResultListener(createClickListener());
    }

    private AlertDialog buildInvalidAccountDialog() {
        return new ConfirmationDialog(getActivity(), invalidDescription, invalidTitle, null);
    }

    private AlertDialog buildInactiveAccountDialog() {
        return new ConfirmationDialog(getActivity(), inactiveDescription, inactiveTitle, null);
    }

    private DialogResultListener createClickListener() {
        return new InvalidAccountClickListener(this);
    }

    @Override
    public void show() {
        // A null status throws a NullPointerException here, as with any switch on an enum.
        switch (status) {
        case INVALID:
            showDialog(4098);
            break;
        case INACTIVE:
            showDialog(4099);
            break;
        default:
        }
    }

    @Override
    public void handleError(int code) {
        dismissDialog(code);
    }

    @Override
    public void configureDialog(int code, Dialog dialog) {
        switch (code) {
        case 4098:
        case 4099:
            // Both ids share one listener, so either dialog ends with the same result.
            if (dialog instanceof ConfirmationDialog)
                setClickListener((ConfirmationDialog) dialog);
        }
    }

    @Override
    public Dialog createDialog(int code) {
        AlertDialog dialog = null;
        // When the flag is set, no dialog is shown and the handler finishes at once.
        if (BrowserFlags.featureEta) {
            // When this is called from ErrorDialogActivityBase, the null returned below makes it
            // fall back to the superclass createDialog.
            this.finish(258);
        } else {

            switch (code) {
            case 4098:
                dialog = buildInvalidAccountDialog();
                break;
            case 4099:
                dialog = buildInactiveAccountDialog();
                break;
            // Any other id yields null.
            default:
            }
        }
        return dialog;
    }

    @Override
    public List getHandledCodes() {
        // Both ids are listed whatever the status; ErrorDialogActivityBase returns this list from
        // getDialogIds.
        List result = new ArrayList();
        result.add(4098);
        result.add(4099);
        return result;
    }

}
