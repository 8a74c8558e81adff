/*
 * Starts playback of the long-pressed channel through ActivityChannel, using the position tag on
 * the image view.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.view.View;

import com.draratro.snei.mu.phone.browser.activity.ActivityChannel;

class ChannelItemLongClickListener implements View.OnLongClickListener {
    final ChannelAdapter adapter;

    ChannelItemLongClickListener(ChannelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(final View v) {
        int position = (Integer) v.getTag();
        // Without a browser activity the press is still consumed but nothing plays.
        if (adapter.browserActivity != null) {
            ((ActivityChannel) adapter.browserActivity).playItem(position);
        }
        // Returning true stops a normal click from following the long press.
        return true;
    }
}
