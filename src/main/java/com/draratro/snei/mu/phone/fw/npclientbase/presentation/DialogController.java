/*
 * Base for a dialog flow hosted by NPClientFwBaseActivity. It asks for dialogs by posting show or
 * dismiss messages through a DialogMessenger bound to the activity's handler; the activity builds
 * the dialogs via createDialog and reports the end via onFinished.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.presentation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import java.util.Collections;
import java.util.List;

public abstract class DialogController {

    private ResultListener listener;
    private DialogMessenger messenger;
    private Activity activity;

    public DialogController(NPClientFwBaseActivity activity) {
        this.listener = null;
        this.activity = null;
        if (activity == null) {
            throw new IllegalArgumentException();
        } else {
            this.attach(activity);
        }
    }

    public abstract void onStart();

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPrepareDialog(int id, Dialog dialog) {
    }

    public abstract void onFinished(int result);

    /**
     * Also called again after a configuration change to rebind to the new activity. It needs the
     * activity's message handler, which exists only after that activity's onCreate.
     */
    void attach(NPClientFwBaseActivity activity) {
        this.activity = activity;
        this.messenger = new DialogMessenger(activity.getMessageHandler(), this);
        this.listener = activity.getDefaultListener();
    }

    /**
     * Returning null makes the activity fall back to its own onCreateDialog.
     */
    public Dialog createDialog(int id) {
        return null;
    }

    public List getDialogIds() {
        return Collections.emptyList();
    }

    public String getDialogMessage(int errorCode) {
        return null;
    }

    protected Activity getAttachedActivity() {
        return this.activity;
    }

    public void showDialog(int dialogId) {
        this.messenger.show(dialogId);
    }

    public ResultListener getListener() {
        return this.listener;
    }

    protected void dismissDialog(int dialogId) {
        this.messenger.dismiss(dialogId);
    }
}
