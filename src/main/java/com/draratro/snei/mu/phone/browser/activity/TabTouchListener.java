/*
 * Touch listener that returns true, so the view's own touch handling never runs and taps on it
 * have no effect.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.MotionEvent;
import android.view.View;

final class TabTouchListener implements View.OnTouchListener {

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// consume every touch event
		return true;
	}
	
}
