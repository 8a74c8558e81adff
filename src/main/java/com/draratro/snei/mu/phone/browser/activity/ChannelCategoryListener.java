package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;

class ChannelCategoryListener implements PageChangeListener {
    /**
     * Declare an instance of ActivityChannel.
     */
    final ActivityChannel channel;

    /**
     * The constructor will set the instance for this object to allow callbacks
     * 
     * @param activityChannel
     *            the instance to instantiate
     */
    ChannelCategoryListener(ActivityChannel activityChannel) {
        channel = activityChannel;
    }

    @Override
    public void onPageSelected(int page) {
        // do nothing
    }

    @Override
    public void onPageDeselected(int page) {
        // Slide animations start only when the channel category page is deselected. They start at
        // most once while the pending flag stays set.
        if ((page == BrowseType.CHANNEL_CATEGORY.ordinal())
                && !channel.pending) {

            channel.pending = true;

            channel.loadSlideAnimations();
        }
    }
}
