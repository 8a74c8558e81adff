/*
 * Animation step for StartupProgressBar. While the bar has frame durations and its fill fits the
 * usable width, it redraws the bar and reposts itself after the current frame's duration;
 * otherwise it stops.
 */
package com.draratro.snei.mu.phone.startup.view;

class ProgressTicker implements Runnable {
	final StartupProgressBar bar;
	
	ProgressTicker(StartupProgressBar parent) {
		bar = parent;
	}
	
    @Override
    public void run() {
        if ((bar.progressWidth <= bar.usableWidth) && (bar.frameDurations != null)) {
            bar.invalidate();
            bar.handler.postDelayed(bar.frameTicker, bar.frameDurations[bar.frameIndex]);
            
            // Wraps to 0 after the last frame so the animation loops.
            if (++bar.frameIndex == bar.frameDurations.length) {
                bar.frameIndex = 0;
            }
        } else {
            bar.handler.removeCallbacks(bar.frameTicker);
        }

    }
}
