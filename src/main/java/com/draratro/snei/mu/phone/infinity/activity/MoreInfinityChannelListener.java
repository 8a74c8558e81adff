/*
 * Acts when the my-channel page is deselected after a channel has been registered. It looks the
 * channel up by the id recorded in MoreInfinityMyChannelListener, closes the progress dialog,
 * saves preferences and a recent-channel entry, then starts the player. Selecting a page does
 * nothing.
 */
package com.draratro.snei.mu.phone.infinity.activity;

import com.draratro.snei.mu.phone.browser.activity.PageChangeListener;
import com.draratro.snei.mu.phone.browser.adapter.MyChannelListAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.util.RecentChannels;

class MoreInfinityChannelListener implements PageChangeListener {
    final MoreInfinityMyChannelListener outer;

    MoreInfinityChannelListener(MoreInfinityMyChannelListener outer) {
        this.outer = outer;
    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageDeselected(int i) {
        // Only the MY_CHANNEL page index triggers this; every other index is ignored.
        if (i == BrowseType.MY_CHANNEL.ordinal()) {
            // MoreInfinityErrorDialog also reads this result; it is null when the adapter lists no
            // channel with that GUID.
            outer.activity.selectedChannel = ((MyChannelListAdapter) outer.activity.listAdapter)
                    .findChannelByGuid(outer.channelId);
            if (outer.activity.progressDialog != null && outer.activity.progressDialog.isShowing()) {
                outer.activity.progressDialog.dismiss();
                outer.activity.progressDialog = null;
            }
            BrowserPrefs.putBoolean(outer.activity, "PREF_FILE_BROWSER", "KEY_PLAYER_LAUNCHED", true);
            if (outer.activity.selectedChannel != null) {
                BrowserPrefs.putString(outer.activity, "PREF_FILE_BROWSER", "KEY_CHANNEL_GUID_HOME",
                        outer.activity.selectedChannel.getGuid());
            }
            if (outer.activity.selectedChannel != null) {
                // The entry format is guid:type:name:true:false, so a channel with GUID abc, type
                // 3 and name Rock gives abc:3:Rock:true:false.
                RecentChannels.addRecentChannel("PREF_RECENT_CHANNEL_COUNT", "PREF_RECENT_CHANNEL",
                        (new StringBuilder())
                                .append(outer.activity.selectedChannel.getGuid()).append(":")
                                .append(outer.activity.selectedChannel.getType()).append(":")
                                .append(outer.activity.selectedChannel.getName()).append(":")
                                .append("true").append(":")
                                .append("false")
                                .toString(),
                        outer.activity);
            }
            // This is called even when the lookup found nothing, in which case the player receives
            // null.
            outer.activity.startMyChannelPlayer(outer.activity.selectedChannel);
        }
    }
}
