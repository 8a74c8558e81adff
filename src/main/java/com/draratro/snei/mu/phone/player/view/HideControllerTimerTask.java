package com.draratro.snei.mu.phone.player.view;

import java.util.TimerTask;

/**
 *Task that executes automatic hiding mechanism of controller.
 */
 class HideControllerTimerTask extends TimerTask {

	final PlayerView view;
	
	HideControllerTimerTask(PlayerView view){
		super();
		this.view = view;
	}
	
	@Override
	public void run() {
		// A timer thread must not touch views, so hiding is posted to the handler; without a
		// handler nothing happens.
		if (view.handler != null) {
	        view.handler.post(new HideControllerRunnable(this));
		}
	}
}
