package com.draratro.snei.mu.phone.player.view;

import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;

/**
 * Posts the result's listener through the event dispatcher; the result is dropped if either that
 * listener or the view's eventListener is null.
 */
class ImageResponseCallback implements ResultListener {
	// a reference to the outer class
	final PlayerChannelView tv2star;
	
	ImageResponseCallback(PlayerChannelView tv2star) {
		this.tv2star = tv2star;
	}
	
    @Override
	public void notifyResult(final OperationResult result) {
		if (result.listener != null) {
	        if (tv2star.eventListener != null) {
	        	tv2star.eventListener.post(result.listener);
	        }
		}
	}
}
