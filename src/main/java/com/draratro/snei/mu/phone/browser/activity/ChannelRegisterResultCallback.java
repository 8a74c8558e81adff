/*
 * Handles the channel list reload that follows a successful register. When the MyChannel page
 * reports, it looks up the new channel by the guid saved in ChannelActionProgressHandler, closes
 * the creating dialog and hides the empty view. If the channel is found, it stores it as home and
 * as a recent channel, then launches it.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.player.cache.TrackCursorManager;
import com.draratro.snei.mu.phone.util.RecentChannels;

/**
 * Below is for channel callback when a channel is registered.
 * 
 */
class ChannelRegisterResultCallback implements PageChangeListener {
    final ChannelActionProgressHandler owner;

    ChannelRegisterResultCallback(final ChannelActionProgressHandler th) {
        owner = th;
    }

    @Override
    public void onPageSelected(final int index) {
    // NOP
    }

    @Override
    public void onPageDeselected(final int pageIdx) {
        if (pageIdx == BrowseType.MY_CHANNEL.ordinal()) {
            // pendingChannel is null if the reloaded list holds no channel with owner.guid; the
            // dialog is still closed below, but no launch happens.
            owner.channel.pendingChannel = owner.channel.channelListAdapter.findChannelByGuid(owner.guid);
            if (owner.channel.creatingDialog != null) {
                owner.channel.creatingDialog.dismiss();
                owner.channel.creatingDialog = null;
            }
            if (owner.channel.findViewById(R.id.emptyView) != null) {
                owner.channel.findViewById(R.id.emptyView).setVisibility(View.GONE);
            }

            // KEY_PLAYER_LAUNCHED is set to true even when no matching channel was found.
            BrowserPrefs.putBoolean(owner.channel, "PREF_FILE_BROWSER", "KEY_PLAYER_LAUNCHED", true);
            
            if (owner.channel.pendingChannel != null) {
                BrowserPrefs.putString(owner.channel, "PREF_FILE_BROWSER", "KEY_CHANNEL_GUID_HOME", owner.channel.pendingChannel.getGuid());
                // The recent entry is the guid, image guid and name joined by colons plus two
                // flags, e.g. guid g1, image i1, name Rock gives g1:i1:Rock:true:false.
                RecentChannels.addRecentChannel("PREF_RECENT_CHANNEL_COUNT", "PREF_RECENT_CHANNEL",
                        owner.channel.pendingChannel.getGuid() + ":" + owner.channel.pendingChannel.getImageGuid() + ":" + owner.channel.pendingChannel.getName()
                                + ":true:false", owner.channel);
                // pendingKey is set before launchChannel is called.
                TrackCursorManager.getInstance(owner.channel.getContext()).pendingKey = owner.channel.pendingChannel.getGuid();
                owner.channel.launchChannel(owner.channel.pendingChannel);
            }
        }

    }
}
