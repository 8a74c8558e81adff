/*
 * Reacts when the browse pager leaves the my-channel page. It resolves the owner's channel id to a
 * channel, closes any progress dialog, saves the launch and home-channel preferences, adds a
 * recent-channel entry and starts playback. All state lives on owner.activity, and channelData
 * must be assigned first because every later step reads it.
 */
package com.draratro.snei.mu.phone.infinity.activity;

import com.draratro.snei.mu.phone.browser.activity.PageChangeListener;
import com.draratro.snei.mu.phone.browser.adapter.MyChannelListAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.util.RecentChannels;

class MyChannelListener implements PageChangeListener {
    final TabRelatedArtistMyChannelListener owner;

    MyChannelListener(TabRelatedArtistMyChannelListener owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int page) {

    }

    @Override
    public void onPageDeselected(int page) {
        // Pages are identified by BrowseType ordinal, so only leaving the MY_CHANNEL page goes
        // further; selecting a page does nothing.
        if (page != BrowseType.MY_CHANNEL.ordinal()) {
            return;
        }

        this.owner.activity.channelData =
                ((MyChannelListAdapter)this.owner.activity.listAdapter).findChannelByGuid(this.owner.channelId);
        if (this.owner.activity.progressDialog != null
                && this.owner.activity.progressDialog.isShowing()) {
            this.owner.activity.progressDialog.dismiss();
            this.owner.activity.progressDialog = null;
        }

        BrowserPrefs.putBoolean(this.owner.activity, "PREF_FILE_BROWSER", "KEY_PLAYER_LAUNCHED", true);
        if (this.owner.activity.channelData != null) {
            BrowserPrefs.putString(this.owner.activity, "PREF_FILE_BROWSER", "KEY_CHANNEL_GUID_HOME", this.owner.activity.channelData.getGuid());
        }

        if (this.owner.activity.channelData != null) {
            // The entry packs the guid, image guid and name, then the fixed values true and false,
            // into one colon-separated string, e.g. "g1:i1:Rock:true:false".
            RecentChannels.addRecentChannel("PREF_RECENT_CHANNEL_COUNT", "PREF_RECENT_CHANNEL"
                    , this.owner.activity.channelData.getGuid() + ":" + this.owner.activity.channelData.getImageGuid() + ":" + this.owner.activity.channelData.getName() + ":true:false", this.owner.activity);
        }

        // This runs even when no channel matched, so playMyChannel then receives null.
        this.owner.activity.playMyChannel(this.owner.activity.channelData);
    }
}
