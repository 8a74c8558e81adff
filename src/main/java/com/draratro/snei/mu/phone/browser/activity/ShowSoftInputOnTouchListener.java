/*
 * Touch listener that re-enables the search field and makes it focusable, then forces the soft
 * keyboard open for it.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Helper for onTouch event for Search View */
class ShowSoftInputOnTouchListener implements View.OnTouchListener{
	final ActivityMyLibraryPlayList activity;
	ShowSoftInputOnTouchListener(ActivityMyLibraryPlayList activity){
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		EditText et = activity.searchEditText;
		et.setCursorVisible(true);
		et.setEnabled(true);
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);

		// "input_method" is the value of Context.INPUT_METHOD_SERVICE.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
		imm.showSoftInput(activity.searchEditText, InputMethodManager.SHOW_FORCED);
		// Returning false leaves the touch unconsumed, so the field still handles it itself.
		return false;
	}
	

}
