/*
 * Handles the end of a marquee animation by stopping the owning marquee view and passing its view
 * id to its end listener; start and repeat events are ignored.
 */
package com.draratro.snei.mu.phone.player.util;

import android.view.animation.Animation;

/**
 * An animation listener for the marquee.
 */
class MarqueeAnimationListener implements Animation.AnimationListener {

    final PlayerMarqueeView marquee;

    MarqueeAnimationListener(final PlayerMarqueeView marqueeIn) {
        this.marquee = marqueeIn;
    }

    @Override
    public void onAnimationStart(final Animation anim) {
        //Do nothing
    }

    @Override
    public void onAnimationRepeat(final Animation anim) {
        //Do nothing
    }

    @Override
    public void onAnimationEnd(final Animation anim) {
        // With no listener set, the marquee is not stopped either.
        if (marquee.listener != null) {
            marquee.stop();
            marquee.listener.onMarqueeViewFinished(marquee.getId());
        }
    }
}
