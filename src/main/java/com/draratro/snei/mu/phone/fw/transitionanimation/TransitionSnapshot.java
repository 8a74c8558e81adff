package com.draratro.snei.mu.phone.fw.transitionanimation;

import android.graphics.Bitmap;

/**
 * A class to contain any snapshot data for use in transitional animation.
 *
 */
class TransitionSnapshot {

	/**
	 * Margins are offsets to the root view; with width and height they become the layout params of
	 * the animated group.
	 */
	Bitmap bitmap;
	int width;
	int height;
	int marginLeft;
	int marginTop;
	int marginRight;
	int marginBottom;

	public TransitionSnapshot(Bitmap bitmap, int width, int height,
			int marginLeft, int marginTop, int marginRight, int marginBottom) {
		this.bitmap = bitmap;
		this.width = width;
		this.height = height;
		this.marginLeft = marginLeft;
		this.marginTop = marginTop;
		this.marginRight = marginRight;
		this.marginBottom = marginBottom;
	}
}
