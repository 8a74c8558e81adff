/*
 * Receives per-item progress from the action queue and reacts to MyChannel register and delete
 * results. A register success reloads the channel list with a ChannelRegisterResultCallback that
 * later launches the new channel. A register failure posts an error dialog and releases the queue.
 * A delete success resets channel state and reloads the list. The channel guid is kept in a field
 * so the register callback can find the channel after the list loads.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionItem.ActionType;
import com.draratro.snei.mu.middleware.soda.api.event.MyChannelActionItem;
import com.draratro.snei.mu.phone.browser.actionparam.ChannelListParam;
import com.draratro.snei.mu.phone.browser.adapter.MyChannelListAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.player.util.PlayerSharedPreferenceUtil;

/**
 * Channel Action Progress callback.
 * 
 */
class ChannelActionProgressHandler implements ActionItemProgressCallback {

    final ActivityMyChannel channel;
    /**
     * Holds the id of the last MyChannel item seen; ChannelRegisterResultCallback reads it through
     * its owner once the channel list has loaded.
     */
    String                  guid;

    ChannelActionProgressHandler(final ActivityMyChannel ch) {
        channel = ch;
        guid = null;
    }

    @Override
    public void onActionProgress(final ActionItem result, final int progress, final int total) {
        // Items of any other action type are ignored; only MYCHANNEL items are cast and handled.
        if (result.getActionType() == ActionType.MYCHANNEL) {
            final MyChannelActionItem chanItem = (MyChannelActionItem) result;
            // guid is updated before the switch, so it is set for both register and delete,
            // whatever the progress value.
            guid = chanItem.getId();
            switch (chanItem.getSubType()) {
            case REGISTER:
                // A progress of 0 is handled as success; any other value takes the error branch
                // below.
                if (progress == 0) {
                    channel.listLoader = channel.getOrCreateLoader("ACTIVITY_MY_CHANNEL", BrowseType.MY_CHANNEL);
                    final ChannelListParam args = new ChannelListParam(false);
                    // The list is reloaded over the range 0 to 50 so the newly registered channel
                    // can be looked up by guid once loading finishes.
                    args.setRange(0, 50);
                    channel.listLoader.setActionParam(args);
                    channel.channelListAdapter = (MyChannelListAdapter) channel.listLoader.getListener();
                    // The data load listener is attached before execute, so the load result
                    // reaches ChannelRegisterResultCallback.
                    channel.channelListAdapter.setDataLoadListener(new ChannelRegisterResultCallback(this));
                    channel.listLoader.execute();
                    // Clears searchPending; the effect is the same as assigning false whether it
                    // was set or not.
                    if (channel.searchPending) {
                        channel.searchPending = false;
                    }
                } else {
                    // error
                    channel.currentActivity.runOnUiThread(new CreateChannelFailedRunnable(this));
                    // After a failed register, the current queue is released and nulled so the
                    // next action starts with a fresh one.
                    if (channel.actionQueue != null) {
                        channel.actionQueue.release();
                        channel.actionQueue = null;
                    }
                }
                break;

            case DELETE:
                // A delete with a non-zero progress falls through to break without changing any
                // state.
                if (progress == 0) {
                    channel.resolveTabBrowser();
                    channel.hasChannel = false;
                    channel.channelDeleted = true;
                    // Stored collection data is deleted only when it matches the deleted guid,
                    // then the channel list is reloaded.
                    PlayerSharedPreferenceUtil.deleteCollectionDataIfMatches(channel, guid);
                    channel.loadChannels();

                    // The search box is cleared on the UI thread, and only when both the text
                    // field and currentActivity exist.
                    if (channel.searchText != null && channel.currentActivity != null) {
                        channel.currentActivity.runOnUiThread(new ClearSearchTextRunnable(this));
                    }
                }
                break;
            default:
                break;
            }
        }
    }
}
