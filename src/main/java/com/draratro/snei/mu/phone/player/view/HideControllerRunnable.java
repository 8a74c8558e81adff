/*
 * Clears hasSeekBar, then fades the controller view out, passing 500 to fadeOutView.
 */
package com.draratro.snei.mu.phone.player.view;

import com.draratro.snei.mu.phone.R;

class HideControllerRunnable implements Runnable {
	
	final HideControllerTimerTask task;
	
	HideControllerRunnable(HideControllerTimerTask task){
		this.task = task;
	}
	
	@Override
	public void run() {
		task.view.hasSeekBar = false;
	    task.view.fadeOutView(R.id.controller, 500);
	}
}
