/*
 * Reacts to tab page changes in PlayerChannelActivity: selecting a page does nothing, while
 * leaving one resets the channel loader's list count and redraws the channel view.
 */
package com.draratro.snei.mu.phone.player.activity;

import com.draratro.snei.mu.phone.browser.activity.PageChangeListener;

/**
 * Tabbed adapter listener for channels
 * 
 */
class ChannelTabListener implements PageChangeListener
{
    final PlayerChannelActivity  activity;

    ChannelTabListener (PlayerChannelActivity p)
    {
        activity = p;
        return;
    }

    @Override
    public void onPageSelected (int position)
    {
        return;
    }

    @Override
    public void onPageDeselected (int position)
    {        
        // Stored in a static field, so the reset result is shared by every PlayerChannelActivity;
        // a null channelView is simply not refreshed.
        PlayerChannelActivity.collectionData = activity.channelLoader.resetListCount();
        
        
        if (activity.channelView != null)
            activity.channelView.refresh();
        
        return;
    }
}
