package com.draratro.snei.mu.phone.fw.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A very simple wait dialog. This dialog presents a message with a very simple
 * user interface.
 */
public class WaitDialog extends ProgressDialog {
	public WaitDialog(Context context, CharSequence description) {
		super(context);
		setProgressStyle(STYLE_SPINNER);
		// Not cancelable, so back cannot close it; the owner has to dismiss it explicitly.
		setCancelable(false);
		setMessage(description);
		
	}
}
