package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.R;

class ClearSearchTextRunnable implements Runnable {

    final ChannelActionProgressHandler owner;

    ClearSearchTextRunnable(final ChannelActionProgressHandler handler) {
        owner = handler;
    }

    /**
     * This clears the box whatever its text is, and leaves searchClickDisabled unchanged.
     */
    @Override
    public void run() {
        owner.channel.searchText.setText("");
        owner.channel.searchText.setHint(R.string.MYCH_TEXTBOX_ARTIST_HELP_TXT);
    }

}
