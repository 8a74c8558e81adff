package com.draratro.snei.mu.phone.player.util;

/**
 * Listener for marquee end.
 */
public interface MarqueeEndListener {
    /**
     * Callback of marquee-end.
     * @param rid The id of marquee view.
     */
    void onMarqueeViewFinished(int rid);
}
