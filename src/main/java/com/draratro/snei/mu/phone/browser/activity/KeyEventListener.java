package com.draratro.snei.mu.phone.browser.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * Handling of key events on a view.
 */
public interface KeyEventListener {
 
	/**
	 * @param view
	 *            view receiving the key event
	 * @param keyCode
	 *            key pressed code
	 * @param event
	 *            Key event
	 * @return whether the event was handled
	 */
	boolean onKeyEvent(View view, int keyCode, KeyEvent event);
}
