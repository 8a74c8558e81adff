/*
 * Handles the confirm button of the device deactivation dialog. It shows a progress dialog, asks
 * the prefetch helper whether the device is activated, and starts a PrefetchTask whose first
 * argument depends on that answer, handing it a handler created on the dialog. In an illegal mode
 * state it instead dismisses the dialog and sends message 28 through the dialog's handler without
 * starting a task. Its state lives on DeviceDeactivationDialog: dismissed, handler, alertDialog
 * and progressDialog.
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

class DeactivateClickListener
    implements android.content.DialogInterface.OnClickListener
{
	final DeviceDeactivationDialog deactivationDialog;

	DeactivateClickListener(DeviceDeactivationDialog deactivationDialog)
    {
        super();
        this.deactivationDialog = deactivationDialog;
    }

    public void onClick(DialogInterface dialog, int which)
    {

            // Posted with runOnUiThread, so when the click arrives on the UI thread the progress
            // dialog appears at once, before the activation check runs.
            deactivationDialog.activity.runOnUiThread(new ShowProgressRunnable(this));
            PrefetchHelper prefetchHelper = ((QriocityMusicApplication)deactivationDialog.activity.getApplicationContext()).getPrefetchHelper();

            Integer integer;
            try
            {
            // If SodaPrefetchServiceRuntimeException is thrown, dismissed keeps its earlier
            // value and the task still starts with it.
            deactivationDialog.dismissed = prefetchHelper.isDeviceActivated();
            
    								
            }
            catch(SodaPrefetchServiceRuntimeException prefetchService) {
            	 Logger.debug("Device Deactivation Exception:"+prefetchService.errorCode);
            }
				catch(SodaIllegalModeStateRuntimeException ss){
						// In an illegal mode state, message 28 goes through the existing handler
						// and no task starts. A handler is created here if no earlier click made one.
						deactivationDialog.alertDialog.dismiss();
						if(deactivationDialog.handler == null)
							deactivationDialog.handler = deactivationDialog.createHandler();
						Message msg=deactivationDialog.handler.obtainMessage(28);
						deactivationDialog.handler.sendMessage(msg);
						return;
				}

             // Example: isDeviceActivated returning true leaves dismissed true and the task gets
             // 26; false gives 25.
             if(deactivationDialog.dismissed)
                integer = Integer.valueOf(26);
            else
                integer = Integer.valueOf(25);
          // A normal click always replaces the handler with a new one, while the illegal-mode path
          // above reuses any handler that already exists.
          deactivationDialog.handler  = deactivationDialog.createHandler();
            (new PrefetchTask(deactivationDialog.activity.getApplication(), integer, deactivationDialog.handler)).execute(new Integer[] {
                Integer.valueOf(0)
            });
            // Only the confirm dialog is dismissed here; the progress dialog shown above stays
            // open.
            deactivationDialog.alertDialog.dismiss();
    }
}
