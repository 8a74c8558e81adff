/*
 * Bridges an error handler's callback calls to ErrorDialogActivityBase. showDialog asks the
 * controller to show the dialog by id. dismissDialog and finish report to its listener as CANCELED
 * or COMPLETE, passing the code or result unchanged.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import com.draratro.snei.mu.phone.fw.npclientbase.presentation.TaskResult;

class ActivityDialogCallback implements ErrorHandlerCallback {

    final ErrorDialogActivityBase dialogActivity;

    ActivityDialogCallback(ErrorDialogActivityBase dialogActivity) {
        this.dialogActivity = dialogActivity;
    }

    @Override
    public void showDialog(int code) {
        dialogActivity.showDialog(code);
    }

    @Override
    public void dismissDialog(int code) {
    	dialogActivity.getListener().onResult(TaskResult.CANCELED, code);
    }

    @Override
    public void finish(int result) {
        dialogActivity.getListener().onResult(TaskResult.COMPLETE, result);
    }

}
