/*
 * Error handler for dialog id 4097, which shows a ConfirmationDialog with the server maintenance
 * title and description. The text is loaded once in the constructor. createDialog builds the
 * dialog, configureDialog attaches ServerMaintenanceClickListener, and any result ends the handler
 * with 257.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import android.app.AlertDialog;
import android.app.Dialog;

import com.draratro.snei.mu.phone.fw.dialog.ConfirmationDialog;
import com.draratro.snei.mu.phone.fw.dialog.DialogResultListener;

import java.util.ArrayList;
import java.util.List;

class ServerMaintenanceDialog extends BaseErrorHandler {

    /**
     * Set once in the constructor, so every dialog built uses the text resolved at that point.
     */
    CharSequence description = null;
    CharSequence title = null;

    public ServerMaintenanceDialog(ActivityProvider activity, ErrorHandlerCallback callback) {
        super(activity, callback);
        description = MaintenanceErrorText.DESCRIPTION.getText(getActivity());
        title = MaintenanceErrorText.TITLE.getText(getActivity());
    }

    private void setClickListener(ConfirmationDialog dialog) {
        dialog.setResultListener(createClickListener());
    }

    private AlertDialog buildServerMaintenanceDialog() {
        return new ConfirmationDialog(getActivity(), description, title, null);
    }

    private DialogResultListener createClickListener() {
        return new ServerMaintenanceClickListener(this);
    }

    @Override
    public void show() {
        showDialog(4097);
    }

    @Override
    public void handleError(int code) {
        dismissDialog(code);
    }

    @Override
    public void configureDialog(int code, Dialog dialog) {
        switch (code) {
        case 4097:
            // A dialog of another class under this id gets no listener.
            if (dialog instanceof ConfirmationDialog)
                setClickListener((ConfirmationDialog) dialog);
        }
    }

    @Override
    public Dialog createDialog(int code) {
        AlertDialog dialog = null;
        switch (code) {
        case 4097:
            dialog = buildServerMaintenanceDialog();
            break;
        // Any other id yields null, leaving creation to the caller's fallback.
        default:
        }
        return dialog;
    }

    @Override
    public List getHandledCodes() {
        List result = new ArrayList();
        result.add(4097);
        // The single id here must match the one that show and createDialog use.
        return result;
    }

}
