/*
 * Touch listener that makes a TextView behave like a hyperlink: it darkens the text while pressed
 * and restores the link colour on release or cancel. A release on the link_text view opens the
 * subscription-options page in an external browser.
 */
package com.draratro.snei.mu.phone.propositionchooser;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.draratro.snei.mu.nutil.common.config.SolsConfig;
import com.draratro.snei.mu.phone.R;

class LinkTouchListener implements View.OnTouchListener {
	final ShowProductInfoActivity activity;

	LinkTouchListener(ShowProductInfoActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View view, MotionEvent event) {
		boolean consumed = false;
		// Returning true for ACTION_DOWN is what keeps the later UP and CANCEL events of the same
		// gesture coming to this listener.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			((TextView) view).setTextColor(Color.parseColor("#FF124B5E"));
			consumed = true;
			break;
		case MotionEvent.ACTION_CANCEL:
			((TextView) view).setTextColor(Color.parseColor("#FF28A1C9"));
			consumed = true;
			break;
		case MotionEvent.ACTION_UP:
			// Start external web browser
			((TextView) view).setTextColor(Color.parseColor("#FF28A1C9"));

			// Only the view with id link_text launches the browser; for any other view the release
			// restores the colour but returns false.
			if (view.getId() == R.id.link_text) {
				// The page address comes from SolsConfig under the "learn-subscription-options"
				// key for this activity.
				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(SolsConfig.getUrl(activity,
							"learn-subscription-options")));
				activity.startActivity(myIntent);
				consumed = true;
			}

			break;
		}
		return consumed;
	}
}
