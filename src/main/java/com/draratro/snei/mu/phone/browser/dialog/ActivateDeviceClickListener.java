/*
 * Handles the confirm button of the offline activation dialog: it shows an activating progress
 * dialog, asks the application's prefetch helper whether the device is already activated, and
 * starts a PrefetchTask that reports to the owner's handler. The task type depends on that answer.
 * An illegal mode state sends message 27 instead and starts no task.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;
import android.os.Message;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalModeStateRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.util.PrefetchTask;

class ActivateDeviceClickListener implements DialogInterface.OnClickListener {

    final OfflineActivationDialog owner;

    ActivateDeviceClickListener(OfflineActivationDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Dialog clicks arrive on the UI thread, so runOnUiThread shows the progress dialog at
        // once, before the activation check below.
        owner.activity.runOnUiThread(new ShowActivatingProgressRunnable(this));

        PrefetchHelper mSodaPrefetchHelper = ((QriocityMusicApplication) owner.activity.getApplicationContext())
                .getPrefetchHelper();

        // The handler is assigned before the check because both the illegal-mode path and the task
        // post to it.
        owner.handler = owner.ActivationMessageHandler();

        try {
            owner.pending = mSodaPrefetchHelper.isDeviceActivated();
        } catch (SodaPrefetchServiceRuntimeException e) {
            // On this exception pending keeps its earlier value, and the task still starts.
            Logger.debug("Device Deactivation Exception:" + e.errorCode);
        } catch (SodaIllegalModeStateRuntimeException e) {
            owner.dialog.dismiss();

            // Report the illegal mode state to the handler
            Message message = owner.handler.obtainMessage(27);
            owner.handler.sendMessage(message);
            return;
        }

        Integer type;
        if (owner.pending) {
            type = 26;
        } else {
            type = 25;
        }

        PrefetchTask pt = new PrefetchTask(owner.activity.getApplication(), type,
                owner.handler);

        pt.execute(0);
        owner.dialog.dismiss();
    }
}
