package com.draratro.snei.mu.phone.player.view;

import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;

/**
 * Hands an image result with a listener to the channel view, which reloads its artwork; other
 * results are ignored.
 */
class PlayerImageLoadedCallback implements ResultListener {
	// a reference to the outer class
	final PlayerChannelView tv2star;
	
	PlayerImageLoadedCallback(PlayerChannelView tv2star) {
		this.tv2star = tv2star;
	}
	
    @Override
	public void notifyResult(final OperationResult result) {
		if (result.listener != null) {
			tv2star.notifyResult(result);
		}
	}
}
