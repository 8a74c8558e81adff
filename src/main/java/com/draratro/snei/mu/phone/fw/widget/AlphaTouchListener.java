/*
 * Dims a MusicImageView to half opacity while a finger is down. Restores full opacity when the
 * gesture ends or is cancelled.
 */
package com.draratro.snei.mu.phone.fw.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Listener that makes a MusicImageView half transparent while it is touched.  
 */
class AlphaTouchListener implements View.OnTouchListener {

	final MusicImageView view;
	
	AlphaTouchListener(MusicImageView view) {
		this.view = view;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (view instanceof MusicImageView) {
			
			MusicImageView imageview = (MusicImageView) view;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				imageview.setAlpha(127);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				imageview.setAlpha(255);
				break;
			default:
				break;
			}
		}
		// Returning false leaves the event unconsumed, so click handling on the view still runs.
		return false;
	}
}
