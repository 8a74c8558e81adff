package com.draratro.snei.mu.phone.player.view;

import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;

/**
 * Posts the result's listener through the event dispatcher; the result is dropped if either that
 * listener or the view's eventListener is null.
 */
class ImageResponseCallback implements ResultListener {
	// a reference to the outer class
	final PlayerChannelView channelView;
	
	ImageResponseCallback(PlayerChannelView channelView) {
		this.channelView = channelView;
	}
	
    @Override
	public void notifyResult(final OperationResult result) {
		if (result.listener != null) {
	        if (channelView.eventListener != null) {
	        	channelView.eventListener.post(result.listener);
	        }
		}
	}
}
