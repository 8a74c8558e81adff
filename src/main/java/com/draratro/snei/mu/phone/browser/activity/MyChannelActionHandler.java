/*
 * Handles the action-item result of registering a channel from this screen. On a MYCHANNEL
 * REGISTER result with index 0, it dismisses the progress dialog, loads the user's channels
 * through a MY_CHANNEL loader and lets MyChannelSavedCallback open the new channel. Any other
 * index shows the failure dialog and releases the activity's action queue. The item's id is kept
 * in channelGuid for MyChannelSavedCallback.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Context;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.MyChannelActionItem;
import com.draratro.snei.mu.phone.browser.actionparam.ChannelListParam;
import com.draratro.snei.mu.phone.browser.adapter.MyChannelListAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;

class MyChannelActionHandler implements ActionItemListener {
    /*
     * Handles the result of a my channel registration
     */
    final ActivityRelatedDiscoAppearon activity;
    public MyChannelActionHandler(ActivityRelatedDiscoAppearon activity, Context context) {
        this.activity = activity;
        this.channelGuid = null;
    }

    /**
     * Guid of the channel from the latest MYCHANNEL item; it stays null until one arrives and is
     * read by MyChannelSavedCallback to find the channel in the loaded list.
     */
    String channelGuid;

    @Override
    public void onActionItem(ActionItem item, int index, int total) {
        // Other action types, or items of another class, are ignored without touching activity
        // state.
        if (item.getActionType() == ActionItem.ActionType.MYCHANNEL && item instanceof MyChannelActionItem) {
            MyChannelActionItem myItem = (MyChannelActionItem) item;
            channelGuid = myItem.getId();
            // enabled is set for any MYCHANNEL item, before the subtype is checked.
            activity.enabled = true;
            switch (myItem.getSubType()) {
                case REGISTER:
                    // index 0 takes the success path; every other value is treated as a failure.
                    if (index == 0) {
                        if (activity.progressDialog != null) {
                            activity.progressDialog.dismiss();
                            activity.progressDialog = null;
                        }
                        activity.browseSession = activity.getOrCreateLoader("ACTIVITY_MY_CHANNEL",
                                BrowseType.MY_CHANNEL);
                        ChannelListParam data = new ChannelListParam(false);
                        data.setRange(0, 50);
                        activity.browseSession.setActionParam(data);
                        activity.playerAdapter
                                = (MyChannelListAdapter)activity.browseSession.getListener();
                        activity.playerAdapter.notifyDataSetChanged();
                        // The listener is attached before execute() so the loaded page reaches
                        // MyChannelSavedCallback.
                        activity.playerAdapter.setDataLoadListener(
                                new MyChannelSavedCallback(MyChannelActionHandler.this));
                        activity.browseSession.execute();
                        if (activity.active) {
                            activity.active = false;
                        }
                    } else {
                        if (activity.progressDialog != null) {
                            activity.progressDialog.dismiss();
                            activity.progressDialog = null;
                        }
                        // The error dialog is built on the UI thread through
                        // CreateChannelErrorRunnable.
                        activity.runOnUiThread(new CreateChannelErrorRunnable(
                                MyChannelActionHandler.this));
                        if (activity.discoActionQueue != null) {
                            // Released and then nulled so a later failure cannot release it
                            // again.
                            activity.discoActionQueue.release();
                            activity.discoActionQueue = null;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
