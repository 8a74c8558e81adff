/*
 * Reacts to page events from the my-channel adapter for one channel guid. On a MY_CHANNEL event it
 * looks that guid up in the adapter and clears the progress dialog and empty view. If the channel
 * is found, it stores it as the home channel, adds it to the recent channels and launches the
 * player. MyChannelActionListener creates it after a REGISTER succeeds and attaches it to the
 * adapter before the list load runs, so the guid is the id of the item that was just registered.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter.MyChannelListAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.util.RecentChannels;

/**
 * Handles progress dialogs and prepares to loads a channel
 */
class ChannelLoadedListener implements PageChangeListener {
    /**
     * The parent instance.
     */
    final MyChannelActionListener parent;

    /**
     * The MyChannelListAdapter instance.
     */
    final MyChannelListAdapter channelAdapter;

    /**
     * The String guid channelGuid.
     */
    final String channelGuid;

    /**
     * Constructor for ChannelLoadedListener
     * 
     * @param myChannelActionListener
     *            The MyChannelActionListener
     * @param adapter
     *            The MyChannelListAdapter
     * @param currentChannelId
     *            The channel guid to look up
     */
    ChannelLoadedListener(MyChannelActionListener myChannelActionListener,
            MyChannelListAdapter adapter, String currentChannelId) {
        // The adapter is kept so the guid can be resolved against the rows it has loaded when the
        // event arrives.
        parent = myChannelActionListener;
        channelAdapter = adapter;
        channelGuid = currentChannelId;
    }
    
    @Override
    public void onPageSelected(int page) {
        // do nothing
    }

    @Override
    public void onPageDeselected(int page)
    {
        // Pages are compared by enum ordinal, and only MY_CHANNEL triggers work. Events for any
        // other page are ignored.
        if (page == BrowseType.MY_CHANNEL.ordinal()) {

                    // A null result means no loaded row has this guid. In that case only the
                    // dialog and empty-view cleanup below happen, and nothing is saved or
                    // launched.
                    MediaItem selectedItem =
                            channelAdapter.findChannelByGuid(
                                    channelGuid);

                    if (parent.activity.progressDialog != null) {
                        parent.activity.progressDialog.dismiss();
                        // Nulling the shared field after dismiss keeps a later event from
                        // dismissing the same dialog again.
                        parent.activity.progressDialog = null;
                    }

                    // The empty view may be absent from the current layout, so it is hidden only
                    // when findViewById finds it.
                    if (parent.activity.findViewById(R.id.emptyView) != null) {
                        parent.activity
                                .findViewById(R.id.emptyView).setVisibility(
                                        View.GONE);
                    }

                    // The recent-channel entry is one colon-joined string: guid, image guid, name,
                    // then the literals true and false. For example, guid g1, image img1 and name
                    // Rock give "g1:img1:Rock:true:false".
                    if (selectedItem != null) {
                        // save new my channel
                        BrowserPrefs
                                .putBoolean(
                                        parent.activity,
                                        "PREF_FILE_BROWSER",
                                        "KEY_PLAYER_LAUNCHED",
                                        true);
                        // The found channel's guid becomes the stored home channel, under the same
                        // preference file as the player-launched flag set just above.
                        BrowserPrefs
                                .putString(
                                        parent.activity,
                                        "PREF_FILE_BROWSER",
                                        "KEY_CHANNEL_GUID_HOME",
                                        selectedItem.getGuid());

                        // save to recent channel
                        RecentChannels
                                .addRecentChannel(
                                        "PREF_RECENT_CHANNEL_COUNT",
                                        "PREF_RECENT_CHANNEL",
                                        selectedItem
                                                .getGuid()
                                                + ":"
                                                + selectedItem
                                                        .getImageGuid()
                                                + ":"
                                                + selectedItem
                                                        .getName()
                                                + ":"
                                                + "true"
                                                + ":"
                                                + "false",
                                        parent.activity);

                        // Launching comes last, after both preferences and the recent-channel
                        // entry are written.
                        parent.activity.launchPlayer(
                                selectedItem);
                    }
                }
    }
}
