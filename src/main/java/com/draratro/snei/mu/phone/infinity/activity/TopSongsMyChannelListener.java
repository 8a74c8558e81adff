/*
 * Handles action-queue results for my-channel actions on the top-songs tab. When registering a
 * channel succeeds, it loads the channel list into a MyChannelListAdapter and attaches
 * TopSongsChannelListener, which uses the id recorded here to find the channel. When registering
 * fails, it closes the progress dialog, posts TopSongsErrorDialog to the UI thread and releases
 * the queue. Other action types and subtypes are ignored.
 */
package com.draratro.snei.mu.phone.infinity.activity;

import android.content.Context;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionItem.ActionType;
import com.draratro.snei.mu.middleware.soda.api.event.MyChannelActionItem;
import com.draratro.snei.mu.phone.browser.actionparam.ChannelListParam;
import com.draratro.snei.mu.phone.browser.activity.ActionItemCallback;
import com.draratro.snei.mu.phone.browser.adapter.MyChannelListAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;

class TopSongsMyChannelListener implements ActionItemCallback {
    final ActivityTabRelatedTopSongs activity;
    /**
     * Id of the last my-channel item seen; TopSongsChannelListener reads it and skips the lookup
     * while it is null.
     */
    String channelId;

    public TopSongsMyChannelListener(ActivityTabRelatedTopSongs activity, Context context) {
        this.activity = activity;
        channelId = null;
    }

    @Override
    public void onActionProcessed(ActionItem item, int errCode, int action) {
        // Null items and other action types stop here; an item of this type that is not a
        // MyChannelActionItem is also ignored below.
        if (item != null && item.getActionType() == ActionType.MYCHANNEL) {
            MyChannelActionItem myChannelItem;
            if (item instanceof MyChannelActionItem) {
                myChannelItem = (MyChannelActionItem) item;
            } else {
                myChannelItem = null;
            }
            if (myChannelItem != null) {
                channelId = myChannelItem.getId();
                // This is set for every my-channel item, whatever its subtype or result.
                activity.enabled = true;
                switch (myChannelItem.getSubType()) {
                    default:
                        return;

                    case REGISTER:
                        // An error code of zero takes the load path; any other value takes the
                        // failure path below.
                        if (errCode == 0) {
                            if (activity.progressDialog != null) {
                                activity.progressDialog.dismiss();
                                activity.progressDialog = null;
                            }
                            activity.browseSession = activity.getOrCreateLoader("ACTIVITY_MY_CHANNEL", BrowseType.MY_CHANNEL);
                            ChannelListParam channelListParam = new ChannelListParam(false);
                            channelListParam.setRange(0, 50);
                            activity.browseSession.setActionParam(channelListParam);
                            // The loader's listener is cast to MyChannelListAdapter;
                            // TopSongsChannelListener casts songAdapter the same way to look up
                            // the channel.
                            activity.songAdapter = (MyChannelListAdapter) activity.browseSession.getListener();
                            activity.songAdapter.notifyDataSetChanged();
                            // Attached before execute so it is in place for this load's
                            // callbacks.
                            activity.songAdapter.setDataLoadListener(new TopSongsChannelListener(this));
                            activity.browseSession.execute();
                            if (activity.hasMyChannel) {
                                activity.hasMyChannel = false;
                            }
                            return;
                        }
                        if (activity.progressDialog != null) {
                            activity.progressDialog.dismiss();
                            activity.progressDialog = null;
                        }
                        activity.runOnUiThread(new TopSongsErrorDialog(this));
                        // After release the activity's queue reference is set to null, so a later
                        // failure finds it null and skips releasing it again.
                        if (activity.actionItemQueue != null) {
                            activity.actionItemQueue.release();
                            activity.actionItemQueue = null;
                            return;
                        }
                        break;
                }
            }
        }
    }

}
