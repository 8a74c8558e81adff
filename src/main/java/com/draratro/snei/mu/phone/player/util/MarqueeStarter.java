package com.draratro.snei.mu.phone.player.util;

/**
 * Starts the marquee animation if the view is still scrolling.
 */
class MarqueeStarter implements Runnable {

    final PlayerMarqueeView marquee;

    MarqueeStarter(final PlayerMarqueeView marqueeIn) {
        this.marquee = marqueeIn;
    }

    @Override
    public void run() {
        // Runs later, so a stop in the meantime cancels the start.
        if (marquee.scrolling) {
            marquee.textView.startAnimation(marquee.animation);
        }
    }
}
