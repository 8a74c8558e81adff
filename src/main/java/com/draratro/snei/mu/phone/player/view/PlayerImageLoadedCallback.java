package com.draratro.snei.mu.phone.player.view;

import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;

/**
 * Hands an image result with a listener to the channel view, which reloads its artwork; other
 * results are ignored.
 */
class PlayerImageLoadedCallback implements ResultListener {
	// a reference to the outer class
	final PlayerChannelView channelView;
	
	PlayerImageLoadedCallback(PlayerChannelView channelView) {
		this.channelView = channelView;
	}
	
    @Override
	public void notifyResult(final OperationResult result) {
		if (result.listener != null) {
			channelView.notifyResult(result);
		}
	}
}
