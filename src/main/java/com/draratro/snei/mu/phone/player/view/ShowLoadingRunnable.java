/*
 * Makes the action bar loading indicator visible, the counterpart of HideLoadingRunnable; nothing
 * happens if the view isn't in the layout.
 */
package com.draratro.snei.mu.phone.player.view;

import android.view.View;

import com.draratro.snei.mu.phone.R;

class ShowLoadingRunnable implements Runnable {
	
	// a reference to the outer class
	final PlayerView view;
	
	ShowLoadingRunnable(PlayerView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		View v = view.findViewById(R.id.actionbar_loading);
		if (v != null) {
			v.setVisibility(View.VISIBLE);
		}
	}
}
