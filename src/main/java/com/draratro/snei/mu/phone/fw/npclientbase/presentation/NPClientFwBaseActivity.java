/*
 * Base activity holding at most one DialogController plus its ResultListener. Controllers post
 * requests through MessageHandler into onMessage, which acts only for the current controller.
 * Across a configuration change, onRetainNonConfigurationInstance packs the listener, controller
 * and subclass data into a map, and the next instance's onCreate restores them and rebinds the
 * controller. Controllers must be created after onCreate.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.presentation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.fw.npclientbase.errordialog.TicketDlErrorHandler;
import com.draratro.snei.mu.phone.fw.npclientbase.errordialog.TicketDlErrorHandlerFactory;
import com.draratro.snei.mu.phone.np.reasoncode.AccountErrorCode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class NPClientFwBaseActivity extends Activity implements MessageListener {

    private boolean active = false;
    private MessageHandler messageHandler;
    /**
     * Package-private because ActivityCompletionListener clears this field and resultListener when
     * a session ends.
     */
    DialogController dialogController = null;
    ResultListener resultListener = null;
    private Object retainedData = null;
    private ResultListener defaultListener = new ActivityCompletionListener(this);

    // Retained map keys: 0 = retained data, 1 = result listener, 2 = dialog controller
    private void restoreState() {
        // A retained listener is restored only together with a retained controller, and goes
        // through the subclass's wrapResultListener first.
        Map map = (Map) this.getLastNonConfigurationInstance();
        if (map != null) {
            this.retainedData = map.get(Integer.valueOf(0));
            this.dialogController = (DialogController) map.get(Integer.valueOf(2));
            if (this.dialogController != null) {
                this.restoreSession((ResultListener) map.get(Integer.valueOf(1)));
            }
        }

    }

    /**
     * Does nothing without a controller. Otherwise it removes the dialogs, reports result through
     * onFinished and clears both session fields, so hasActiveDialog turns false.
     */
    private void closeDialog(int result) {
        if (this.dialogController != null) {
            this.removeDialogs();
            this.dialogController.onFinished(result);
            this.dialogController = null;
            this.resultListener = null;
        }

    }

    private void showToast(String message) {
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }

    }

    void removeDialogs() {
        List ids;
        if (this.dialogController != null) {
            ids = this.dialogController.getDialogIds();
            if (ids != null) {
                Iterator iterator = ids.iterator();

                while (iterator.hasNext()) {
                    Integer i = (Integer) iterator.next();
                    this.removeDialog(i.intValue());
                }
            }
        }

    }

    private void attachController(DialogController controller) {
        this.dialogController = controller;
        this.dialogController.onStart();
    }

    private void restoreSession(ResultListener listener) {
        // The listener is wrapped first. Then attach rebinds the controller's messenger to this
        // instance's new handler and resets the controller's listener to this instance's default.
        this.resultListener = this.wrapResultListener(listener);
        this.dialogController.attach(this);
        this.onControllerAttached(this.dialogController);
    }

    private boolean canStartErrorHandler() {
        boolean ret = true;
        if (this.hasActiveDialog()) {
            ret = false;
            Logger.debug("Can\'t an error handling because another Error handler is runnning now.");
        }

        return ret;
    }

    protected abstract ResultListener wrapResultListener(ResultListener listener);

    // what: 0 = show dialog, 1 = remove dialog, 2 = show toast for error code
    public void onMessage(Message msg) {
        // msg.obj must be a DialogMessage. Messages from any controller other than the current one
        // are ignored. For code 2, a null text shows no toast.
        DialogMessage dialogMessage = (DialogMessage) msg.obj;
        if (this.dialogController == dialogMessage.controller) {
            if (msg.what == 0) {
                this.showDialogSafely(dialogMessage.dialogId);
            } else if (1 == msg.what) {
                this.removeDialog(dialogMessage.dialogId);
            } else if (2 == msg.what) {
                this.showToast(this.dialogController.getDialogMessage(dialogMessage.errorCode));
            }
        }

    }

    protected void onControllerAttached(DialogController controller) {
    }

    /**
     * Returns false for a null controller or while another session is active. The listener is
     * stored before the controller's onStart runs.
     */
    protected boolean startController(DialogController controller, ResultListener listener) {
        boolean runnable = false;
        if (controller != null && this.canStartErrorHandler()) {
            this.resultListener = listener;
            this.attachController(controller);
            runnable = true;
        }

        return runnable;
    }

    protected boolean startAccountErrorHandling(AccountErrorCode error, ResultListener listener) {
        boolean runnable = false;
        if (this.canStartErrorHandler()) {
            // If the factory throws IllegalArgumentException, it is logged and rethrown before any
            // state changes.
            try {
                TicketDlErrorHandler handler = TicketDlErrorHandlerFactory.create(this, error);
                this.resultListener = listener;
                this.attachController(handler);
                runnable = true;
            } catch (IllegalArgumentException e) {
                Logger.error("Don\'t pass null to handleTicketDownloaderError()");
                throw e;
            }
        }

        return runnable;
    }

    MessageHandler getMessageHandler() {
        return this.messageHandler;
    }

    ResultListener getDefaultListener() {
        return this.defaultListener;
    }

    protected final Object getRetainedData() {
        // Reads the retained map lazily. While the retained value is null, each call looks again.
        if (this.retainedData == null) {
            Map map = (Map) this.getLastNonConfigurationInstance();
            if (map != null) {
                this.retainedData = map.get(Integer.valueOf(0));
            }
        }

        return this.retainedData;
    }

    protected boolean hasActiveDialog() {
        return this.dialogController != null;
    }

    protected void dismissAllDialogs() {
        this.closeDialog(514);
    }

    protected Object createRetainedData() {
        return null;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.dialogController != null) {
            this.dialogController.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void onCreate(Bundle state) {
        this.active = true;
        // The handler must exist before restoreState, because restoring a controller calls attach,
        // which reads getMessageHandler().
        this.messageHandler = new MessageHandler();
        this.messageHandler.setListener(this);
        this.restoreState();
        super.onCreate(state);
    }

    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        if (this.dialogController != null) {
            dialog = this.dialogController.createDialog(id);
        }

        // Falls back to the platform when there is no controller or it returns null.
        if (dialog == null) {
            dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    protected void onDestroy() {
        // Installing the no-op listener first makes any dialog messages still queued do nothing
        // once the activity is gone.
        if (this.messageHandler != null) {
            this.messageHandler.useNoOpListener();
        }

        this.active = false;
        // After a configuration change, onRetainNonConfigurationInstance has already detached the
        // controller, so this does nothing and the controller survives into the next instance.
        this.closeDialog(514);
        super.onDestroy();
    }

    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        if (this.dialogController != null) {
            this.dialogController.onPrepareDialog(id, dialog);
        }

    }

    public final Object onRetainNonConfigurationInstance() {
        HashMap map = new HashMap();
        map.put(Integer.valueOf(1), this.resultListener);
        map.put(Integer.valueOf(0), this.createRetainedData());
        map.put(Integer.valueOf(2), this.dialogController);
        // Dialogs are removed while the controller is still set, because removeDialogs asks it for
        // ids. Nulling it afterwards keeps onDestroy from finishing the session.
        this.removeDialogs();
        this.dialogController = null;
        return map;
    }

    protected void showDialogSafely(int id) {
        if (this.active) {
            this.showDialog(id);
        }

    }
}
