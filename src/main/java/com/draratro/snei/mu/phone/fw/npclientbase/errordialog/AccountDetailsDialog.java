/*
 * Error handler for dialog id 4100, which shows an AccountNoticeDialog for a master or a sub
 * account and wires up its buttons. The subclass picks the account type. createDialog builds the
 * dialog, and configureDialog attaches listeners that call back into openAccountDetails or
 * exitApp. Master accounts get the two-button listener and sub accounts get the exit-only one;
 * both get the cancel listener, which exits.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.draratro.snei.mu.phone.fw.dialog.AccountNoticeDialog;
import com.draratro.snei.mu.phone.fw.dialog.AccountType;
import com.draratro.snei.mu.phone.util.AppRestarter;
import com.draratro.snei.mu.phone.webview.activity.ActivityLiquidGRCWebview;

import java.util.ArrayList;
import java.util.List;

/** Shows the account notice dialog for master or sub accounts.
 *
 */
public abstract class AccountDetailsDialog extends BaseErrorHandler {

    /**
     * Set by calling the subclass override while the object is still being constructed. This works
     * because each subclass shown returns a constant and reads no fields of its own.
     */
    private AccountType accountType = getAccountType();

    public AccountDetailsDialog(ActivityProvider activity, ErrorHandlerCallback callback) {
        super(activity, callback);
    }

    private void setDialogListeners(AccountNoticeDialog dialog) {
        // Any other account type leaves the dialog with no listeners set.
        if (accountType == AccountType.MASTER) {
            dialog.setButtons(createMasterClickListener());
            dialog.setOnCancelListener(createCancelListener());
        } else if (accountType == AccountType.SUB) {
            dialog.setButtons(createSubClickListener());
            dialog.setOnCancelListener(createCancelListener());
        }
    }

    private DialogInterface.OnClickListener createMasterClickListener() {
        return new AccountDetailsClickListener(this);
    }

    private DialogInterface.OnClickListener createSubClickListener() {
        return new AccountDetailsSubClickListener(this);
    }

    private DialogInterface.OnCancelListener createCancelListener() {
        return new AccountDetailsCancelListener(this);
    }

    final void openAccountDetails() {
        Intent intent = new Intent(getActivity(), ActivityLiquidGRCWebview.class);
        // Starts the webview from the host activity. The handler does not finish or report a
        // result here.
        intent.putExtra("url", "ACCOUNT_DETAILS_HOME");
        getActivity().startActivity(intent);
    }

    final void exitApp() {
        // Calls AppRestarter with the Application first and then finishes the host activity, so
        // the activity must still be attached when this runs.
        AppRestarter.finishAppToStartup(getActivity().getApplication());
        getActivity().finish();
    }

    @Override
    public void show() {
        showDialog(4100);
    }

    @Override
    public void handleError(int code) {
        dismissDialog(code);
    }

    @Override
    public void configureDialog(int code, Dialog dialog) {
        switch (code) {
        case 4100:
            if (dialog instanceof AccountNoticeDialog)
                setDialogListeners((AccountNoticeDialog) dialog);
            break;
        default:
            break;
        }
    }

    @Override
    public Dialog createDialog(int code) {
        AccountNoticeDialog dialog = null;
        switch (code) {
        case 4100:
            dialog = new AccountNoticeDialog(getActivity(), getAccountType());
            break;
        default:
        }
        return dialog;
    }

    protected abstract AccountType getAccountType();

    @Override
    public List getHandledCodes() {
        List result = new ArrayList();
        result.add(4100);
        return result;
    }

}
