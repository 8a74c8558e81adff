/*
 * Default ResultListener that ends a controller session. It removes the controller's dialogs and
 * forwards the result to the activity's listener, then clears both so another controller can
 * start.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.presentation;

class ActivityCompletionListener implements ResultListener {

    final NPClientFwBaseActivity activity;

    ActivityCompletionListener(NPClientFwBaseActivity activity) {
        this.activity = activity;
    }

    public void onResult(TaskResult elem, int reason) {
        this.activity.removeDialogs();
        if (this.activity.resultListener != null) {
            this.activity.resultListener.onResult(elem, reason);
        }

        this.activity.dialogController = null;
        this.activity.resultListener = null;
    }
}
