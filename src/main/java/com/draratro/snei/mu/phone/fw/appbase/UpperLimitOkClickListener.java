/*
 * An OK-button listener that only dismisses its dialog.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import android.content.DialogInterface;

/**
 * Dismisses the dialog.
 *
 */
class UpperLimitOkClickListener implements DialogInterface.OnClickListener {
	final SolsMusicBaseActivity activity;
	
	UpperLimitOkClickListener(SolsMusicBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
	}
}
