package com.draratro.snei.mu.phone.player.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

import com.draratro.snei.mu.phone.fw.appbase.ActionContext;
import com.draratro.snei.mu.phone.fw.appbase.ImageHolder;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;

/**
 * Sends loaded artwork bitmaps to artworkHandler as message 0, so they are handled on that handler's
 * thread.
 */
class ArtworkCallback implements ActionContext {
	// a reference to the outer class
	final PlayerChannelView channelView;

	ArtworkCallback(PlayerChannelView channelView) {
		this.channelView = channelView;
	}

	@Override
	public Context getContext() {
		return channelView.application.getApplicationContext();
	}

	@Override
	public void deliverResult(OperationResult result) {
		ImageHolder iHolder = (ImageHolder) result.data;
		// A result without a bitmap sends no message.
		if (iHolder.bitmap != null) {
			Bitmap bmp = iHolder.bitmap;
			Message msg = channelView.artworkHandler.obtainMessage(0, null);
			msg.obj = bmp;
			channelView.artworkHandler.sendMessage(msg);
		}
	}
}
