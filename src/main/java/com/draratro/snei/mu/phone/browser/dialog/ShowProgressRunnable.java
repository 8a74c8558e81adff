/*
 * Runnable that replaces any showing progress dialog on the deactivation dialog with a new one
 * that has an empty title and the deactivating text as its message. It attaches a BackKeyListener
 * so back presses on the progress dialog are consumed.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.app.ProgressDialog;

import com.draratro.snei.mu.phone.R;

class ShowProgressRunnable
    implements Runnable
{
	final DeactivateClickListener clickListener;

    ShowProgressRunnable(DeactivateClickListener clickListener)
    {
        super();
        this.clickListener = clickListener;
    }

    public void run()
    {
        // Dismissing first means a second click does not leave an older progress dialog on screen
        // without a reference.
        if(clickListener.deactivationDialog.progressDialog != null && clickListener.deactivationDialog.progressDialog.isShowing())
            clickListener.deactivationDialog.progressDialog.dismiss();
        clickListener.deactivationDialog.progressDialog = ProgressDialog.show(clickListener.deactivationDialog.context, "", clickListener.deactivationDialog.context.getResources().getString(R.string.DEACTIVATING_OFFLINE_DEVICE_TXT));
        clickListener.deactivationDialog.progressDialog.setOnKeyListener(new BackKeyListener(this));
    }
}
