/*
 * Acts when the my-channel page is deselected after a channel has been registered on the top-songs
 * tab. It looks the channel up by the id recorded in TopSongsMyChannelListener, closes the
 * progress dialog and saves preferences. When a channel is known, it adds a recent-channel entry
 * and hands the channel to the activity. Selecting a page does nothing.
 */
package com.draratro.snei.mu.phone.infinity.activity;

import com.draratro.snei.mu.phone.browser.activity.PageChangeListener;
import com.draratro.snei.mu.phone.browser.adapter.MyChannelListAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.util.RecentChannels;

class TopSongsChannelListener implements PageChangeListener {
    final TopSongsMyChannelListener outer;

    TopSongsChannelListener(TopSongsMyChannelListener tabrelatedtopsongsmychannellistener) {
        outer = tabrelatedtopsongsmychannellistener;
    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageDeselected(int i) {
        if (i == BrowseType.MY_CHANNEL.ordinal()) {
            // The lookup runs only when both the adapter and the recorded id exist; otherwise
            // myChannelData keeps whatever value it held before.
            if (outer.activity.songAdapter != null && outer.channelId != null) {
                outer.activity.myChannelData = ((MyChannelListAdapter) outer.activity.songAdapter)
                        .findChannelByGuid(outer.channelId);
            }
            if (outer.activity.progressDialog != null && outer.activity.progressDialog.isShowing()) {
                outer.activity.progressDialog.dismiss();
                outer.activity.progressDialog = null;
            }
            // This flag is written on every MY_CHANNEL deselection, even when no channel is known.
            BrowserPrefs.putBoolean(outer.activity, "PREF_FILE_BROWSER", "KEY_PLAYER_LAUNCHED", true);
            if (outer.activity.myChannelData != null) {
                BrowserPrefs.putString(outer.activity, "PREF_FILE_BROWSER", "KEY_CHANNEL_GUID_HOME",
                        outer.activity.myChannelData.getGuid());
            }
            if (outer.activity.myChannelData != null) {
                // The appended booleans give the same text as string literals would, so GUID abc,
                // type 3 and name Pop give abc:3:Pop:true:false.
                RecentChannels.addRecentChannel("PREF_RECENT_CHANNEL_COUNT", "PREF_RECENT_CHANNEL",
                    (new StringBuilder())
                        .append(outer.activity.myChannelData.getGuid()).append(":")
                        .append(outer.activity.myChannelData.getType()).append(":")
                        .append(outer.activity.myChannelData.getName()).append(":")
                        .append(true).append(":")
                        .append(false)
                        .toString(),
                    outer.activity);
                // onMyChannelSelected is skipped entirely when no channel is known.
                outer.activity.onMyChannelSelected(outer.activity.myChannelData);
            }
        }
    }
}
