/*
 * Error handler for dialog id 4105, which shows a ConfirmationDialog for an unsupported
 * subscription. createDialog builds the dialog, and configureDialog attaches
 * SubsUnsupportedClickListener, so any result finishes the handler with 257. handleError passes
 * its code to dismissDialog.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import android.app.AlertDialog;
import android.app.Dialog;

import com.draratro.snei.mu.phone.fw.dialog.ConfirmationDialog;
import com.draratro.snei.mu.phone.fw.dialog.DialogResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the unsupported subscription error dialog.
 */
public class SubsUnsupportedDialog extends BaseErrorHandler {
    
    public SubsUnsupportedDialog(ActivityProvider activity, ErrorHandlerCallback callback) {
        super(activity, callback);
    }

    private void setClickListener(ConfirmationDialog dialog) {
        dialog.setResultListener(createClickListener());
    }

    /**
     * Unlike the other confirmation handlers, this one resolves the text each time a dialog is
     * built rather than once in the constructor, so it follows the activity's current resources.
     */
    private AlertDialog buildSubsUnsupportedDialog() {
        return new ConfirmationDialog(getActivity(),
                SubsUnsupportedText.DESCRIPTION.getText(getActivity()), SubsUnsupportedText.TITLE.getText(getActivity()), null);
    }

    private DialogResultListener createClickListener() {
        return new SubsUnsupportedClickListener(this);
    }

    @Override
    public void show() {
        showDialog(4105);
    }

    @Override
    public void handleError(int code) {
        dismissDialog(code);
    }

    @Override
    public void configureDialog(int code, Dialog dialog) {
        switch (code) {
        case 4105:
            // The listener is set only on a ConfirmationDialog, which createDialog always returns
            // for this id.
            if (dialog instanceof ConfirmationDialog) {
                setClickListener((ConfirmationDialog) dialog);
            }
        }
    }

    @Override
    public Dialog createDialog(int code) {
        AlertDialog dialog = null;
        switch (code) {
        case 4105:
            dialog = buildSubsUnsupportedDialog();
            break;
        default:
            // Nothing else should happen
        }
        return dialog;
    }

    @Override
    public List getHandledCodes() {
        List result = new ArrayList();
        // Must stay in step with the id used in show, createDialog and configureDialog.
        result.add(4105);
        return result;
    }

}
