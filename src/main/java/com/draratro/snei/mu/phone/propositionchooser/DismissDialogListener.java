/*
 * Click listener for a product-info dialog button; a click on any button it is attached to simply
 * dismisses the dialog that raised the event.
 */
package com.draratro.snei.mu.phone.propositionchooser;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final ShowProductInfoActivity activity;

	DismissDialogListener(ShowProductInfoActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
