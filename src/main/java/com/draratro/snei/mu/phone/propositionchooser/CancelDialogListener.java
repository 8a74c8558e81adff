/*
 * Cancel listener for a product-info dialog that holds the activity reference but takes no action
 * when the dialog is cancelled.
 */
package com.draratro.snei.mu.phone.propositionchooser;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {
	final ShowProductInfoActivity activity;

	CancelDialogListener(ShowProductInfoActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
	}
}
