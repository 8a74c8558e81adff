/*
 * Dialog button listener that keeps a reference to the product-info activity and performs no
 * action of its own when clicked.
 */
package com.draratro.snei.mu.phone.propositionchooser;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
	final ShowProductInfoActivity activity;

	EmptyDialogClickListener(ShowProductInfoActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
