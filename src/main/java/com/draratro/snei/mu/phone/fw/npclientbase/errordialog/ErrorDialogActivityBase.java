/*
 * Dialog controller that holds one current error handler and forwards the dialog lifecycle to it.
 * setError replaces the handler for an ErrorType. After that, onStart asks the handler to show its
 * dialog, createDialog and onPrepareDialog build and configure dialogs by id, and onFinished
 * passes a result to its handleError. onStart, onFinished, onPrepareDialog, createDialog and
 * getDialogIds each check for a missing handler and then do nothing or fall back.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.draratro.snei.mu.phone.fw.npclientbase.presentation.DialogController;
import com.draratro.snei.mu.phone.fw.npclientbase.presentation.NPClientFwBaseActivity;

import java.util.Collections;
import java.util.List;

/** Base for controllers that show error dialogs through an error handler.
 *
 */
abstract class ErrorDialogActivityBase extends DialogController implements ActivityProvider {

    private BaseErrorHandler dialog = null;
    /**
     * Created once, bound to this controller, and handed to each handler that setError builds.
     */
    private ErrorHandlerCallback callback = new ActivityDialogCallback(this);

    protected ErrorDialogActivityBase(NPClientFwBaseActivity activity) {
        super(activity);
    }

    @Override
    public void onStart() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onFinished(int result) {
        if (dialog != null) {
            dialog.handleError(result);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        dialog.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        if (this.dialog != null) {
            this.dialog.configureDialog(id, dialog);
        }
    }

    /** Create request specific error dialog instance.
     */
    protected void setError(ErrorType type) {
        this.dialog = null;
        Log.d("SOLS", "setError is called.: " + type.name());
        // Passes this controller as the ActivityProvider, so handlers reach the attached activity
        // through getActivity.
        this.dialog = ErrorHandlerGenerator.getErrorHandler(this, type, callback);
    }

    @Override
    public Dialog createDialog(int id) {
        Dialog result = null;
        if (this.dialog != null) {
            result = this.dialog.createDialog(id);
        }
        // Ids the handler does not build, for which it returns null, go to the superclass.
        return (result == null) ? super.createDialog(id) : result;
    }

    @Override
    public List getDialogIds() {
        return this.dialog != null ? this.dialog.getHandledCodes() : Collections.emptyList();
    }

    @Override
    public Activity getActivity() {
        return getAttachedActivity();
    }
}
