package com.draratro.snei.mu.phone.player.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

import com.draratro.snei.mu.phone.fw.appbase.ActionContext;
import com.draratro.snei.mu.phone.fw.appbase.ImageHolder;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;

/**
 * Sends loaded artwork bitmaps to handler2 as message 0, so they are handled on that handler's
 * thread.
 */
class ArtworkCallback implements ActionContext {
	// a reference to the outer class
	final PlayerChannelView tv2star;

	ArtworkCallback(PlayerChannelView tv2star) {
		this.tv2star = tv2star;
	}

	@Override
	public Context getContext() {
		return tv2star.application.getApplicationContext();
	}

	@Override
	public void deliverResult(OperationResult result) {
		ImageHolder iHolder = (ImageHolder) result.data;
		// A result without a bitmap sends no message.
		if (iHolder.bitmap != null) {
			Bitmap bmp = iHolder.bitmap;
			Message msg = tv2star.handler2.obtainMessage(0, null);
			msg.obj = bmp;
			tv2star.handler2.sendMessage(msg);
		}
	}
}
