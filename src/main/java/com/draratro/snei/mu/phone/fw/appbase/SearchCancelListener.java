/*
 * When the dialog is cancelled, clears the password field, dismisses the dialog and shows the
 * upsell bar again. If either view is null, its step is skipped.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;
import android.view.View;

class SearchCancelListener implements DialogInterface.OnCancelListener
{
	final SolsMusicBaseActivity activity;

	SearchCancelListener(SolsMusicBaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
    	// clear out text edit box
    	if (activity.mPasswordInput != null) {
    		activity.mPasswordInput.setText("");
    	}

    	dialog.dismiss();
    	
    	if (activity.mUpsellBar != null) {
			activity.mUpsellBar.setVisibility(View.VISIBLE);
		}
	}
}
