/*
 * A result listener that only logs each result it receives, through the result's string form. It
 * changes no view state, and playerView is only stored.
 */
package com.draratro.snei.mu.phone.player.view;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;

class ReservedImageCallback implements ResultListener {
	// a reference to outer class
	final PlayerView playerView;
	ReservedImageCallback(PlayerView playerView) {
		this.playerView = playerView;
	}
    
    @Override
	public void notifyResult(final OperationResult result) {
    	Logger.debug("Got response for reserved track image for caching purpose: " + result);
	}
}
