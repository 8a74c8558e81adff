/*
 * Hides the action bar loading indicator with GONE, so it also gives up its layout space; nothing
 * happens if the view isn't found.
 */
package com.draratro.snei.mu.phone.player.view;

import android.view.View;

import com.draratro.snei.mu.phone.R;

class HideLoadingRunnable implements Runnable {
	
	// a reference to the outer class
	final PlayerView view;
	
	HideLoadingRunnable(PlayerView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		View v = view.findViewById(R.id.actionbar_loading);
		if (v != null) {
			v.setVisibility(View.GONE);
		}
	}
}
