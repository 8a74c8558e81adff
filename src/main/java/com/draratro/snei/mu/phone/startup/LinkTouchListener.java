/*
 * Darkens a text link while it is pressed and restores its normal colour on release or cancel.
 */
package com.draratro.snei.mu.phone.startup;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class LinkTouchListener implements View.OnTouchListener {
	final OnlineLaunchActivity activity;
	
	LinkTouchListener(final OnlineLaunchActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(final View clickedView, final MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			((TextView) clickedView).setTextColor(Color.parseColor("#FF124B5E"));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			((TextView) clickedView).setTextColor(Color.parseColor("#FF28A1C9"));
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the view's click listener still fires.
		return false;
	}
}
