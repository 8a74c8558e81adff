/*
 * Handles the result of a my-channel action from the channel action queue. For a REGISTER item,
 * handler value 0 is treated as success: the progress dialog is dismissed, and a my-channel list
 * load starts with a ChannelLoadedListener that opens the registered channel. Any other handler
 * value shows an error alert and finishes the activity. After any MYCHANNEL item, the queue is
 * released and its field is cleared.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.MyChannelActionItem;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ChannelListParam;
import com.draratro.snei.mu.phone.browser.adapter.MyChannelListAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;

class MyChannelActionListener implements ActionProgressCallback {
    /**
     * The ActivityCreateChannelExternal instance.
     */
    final ActivityCreateChannelExternal activity;

    /**
     * Constructor for MyChannelActionListener
     * 
     * @param externalActivity
     *            The ActivityCreateChannelExternal
     */
    MyChannelActionListener(ActivityCreateChannelExternal externalActivity) {
        activity = externalActivity;
    }

    @Override
    public void onActionProcessed(ActionItem item, int handler,
            int waitCondition) {

        // Items of any other action type are ignored entirely, and the queue release below is
        // skipped for them.
        if (item.getActionType() == ActionItem.ActionType.MYCHANNEL) {
            final MyChannelActionItem mcaItem = (MyChannelActionItem) item;
            // This id is the guid that ChannelLoadedListener looks up once the list has loaded.
            String deleteId = mcaItem.getId();

            switch (mcaItem.getSubType()) {
            case REGISTER:
                if (handler == 0) {
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                    }

                    activity.listLoader =
                            activity.getOrCreateLoader(
                                    "ACTIVITY_MY_CHANNEL",
                                    BrowseType.MY_CHANNEL);

                    // getOrCreateLoader can return null here. In that case no list load starts and
                    // the new channel is never opened.
                    if (activity.listLoader != null) {
                        ChannelListParam channelList =
                                new ChannelListParam(false);
                        // Sets the range on the request to 0 and 50 before the loader receives it.
                        channelList.setRange(0, 50);

                        activity.listLoader.setActionParam(channelList);

                        MyChannelListAdapter channelAdapter =
                                (MyChannelListAdapter) activity.listLoader
                                        .getListener();

                        // The listener is attached before execute() so that it receives the page
                        // event produced by this load.
                        channelAdapter
                                .setDataLoadListener(new ChannelLoadedListener(this,
                                        channelAdapter, deleteId));

                        // Execute runs only after the param and the load listener are both set,
                        // because the load uses them.
                        activity.listLoader.execute();
                    }

                    if (activity.registered) {
                        activity.registered = false;
                    }
                } else {
                    AlertDialog dlgShowMessage =
                            new AlertDialog.Builder(activity.refreshNpStatus())
                                    .create();

                    dlgShowMessage.setTitle(R.string.ERROR_TXT);

                    dlgShowMessage.setMessage(activity.refreshNpStatus().getString(
                            R.string.CREAT_TO_PLAYLIST_FAILED_TXT));
                    dlgShowMessage.setButton(activity.refreshNpStatus().getString(
                            R.string.OK_BUTTON_TXT), new DismissErrorListener(
                            this, dlgShowMessage));
                    dlgShowMessage.show();

                    // The alert is built on the context returned by refreshNpStatus, and the
                    // activity finishes right after showing it.
                    activity.finish();
                }
                break;
            default:
            }
            // This runs for every MYCHANNEL item, whatever the subtype or result. Setting the
            // field to null keeps a second event from releasing the queue again.
            if (activity.channelActionQueue != null) {
                activity.channelActionQueue.release();
                activity.channelActionQueue = null;
            }
        }
    }
}
