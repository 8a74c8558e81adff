/*
 * Finishes channel registration once the channel list has loaded. When the deselected page number
 * matches the MY_CHANNEL ordinal, it looks up the new channel by the handler's channelGuid and
 * dismisses any progress dialog. It then records the launch and the channel in preferences and
 * recent channels, and opens the channel through the activity.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.browser.adapter.MyChannelListAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.util.RecentChannels;

final class MyChannelSavedCallback implements PageChangeListener {
    /*
     * Opens the created channel once the channel list has loaded
     */
    final MyChannelActionHandler handler;
    MyChannelSavedCallback(MyChannelActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onPageSelected(final int pageNumber) {
    }

    @Override
    public void onPageDeselected(final int pageNumber) {
        // Other page numbers are ignored, so nothing happens until the MY_CHANNEL page reports.
        if (pageNumber == BrowseType.MY_CHANNEL.ordinal()) {
            handler.activity.channelData
                    = ((MyChannelListAdapter)handler.activity.playerAdapter).findChannelByGuid(handler.channelGuid);
            if (handler.activity.progressDialog != null) {
                handler.activity.progressDialog.dismiss();
                handler.activity.progressDialog = null;
            }

            // KEY_PLAYER_LAUNCHED is written even when the lookup found no channel.
            BrowserPrefs.putBoolean(handler.activity, "PREF_FILE_BROWSER",
                    "KEY_PLAYER_LAUNCHED", true);
            if (handler.activity.channelData != null) {
                BrowserPrefs.putString(handler.activity, "PREF_FILE_BROWSER", "KEY_CHANNEL_GUID_HOME",
                        handler.activity.channelData.getGuid());
            }
            if (handler.activity.channelData != null) {
                // The entry joins the guid, image guid, name, true and false with colons, in that
                // order.
                RecentChannels.addRecentChannel(
                        "PREF_RECENT_CHANNEL_COUNT",
                        "PREF_RECENT_CHANNEL", handler.activity.channelData.getGuid()
                                + ":" + handler.activity.channelData.getImageGuid() + ":" + handler.activity.channelData.getName()
                                + ":" + true + ":" + false, handler.activity);
            }

            // channelData can be null here when the guid was not in the loaded list.
            handler.activity.onChannelSelected(handler.activity.channelData);
        }
    }
}
