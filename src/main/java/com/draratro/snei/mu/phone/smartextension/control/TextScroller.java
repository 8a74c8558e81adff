/*
 * Adds scrollStep (-5 px) to the owner's scrollX, redraws, and reposts itself every 500 ms; once
 * scrollX falls below minus the control width, it restarts at the text's width.
 */
package com.draratro.snei.mu.phone.smartextension.control;

class TextScroller implements Runnable {
	final HeadsetPlayerControl owner;

	TextScroller(HeadsetPlayerControl _owner) {
		owner = _owner;
	}

	public void run() {
		owner.scrollX = owner.scrollX + owner.scrollStep;
		if (owner.scrollX < -HeadsetPlayerControl.getControlWidth(owner.context)) {
			owner.scrollX = owner.textBounds.width();
		}

		owner.drawFrame();
		// schedule another frame if still active
		if (owner.handler != null) {
			owner.handler.postDelayed(this, 500L);
		}
	}
};
