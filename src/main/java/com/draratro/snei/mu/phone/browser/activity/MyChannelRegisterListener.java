/*
 * Handles My Channel action results reported through ActionProcessedListener. For a successful
 * register it fetches the My Channel loader, sets it to load the first range of channels, attaches
 * a PlaylistCreatedListener to its adapter and runs it. A failed register shows an error dialog
 * with the activity's artist name. The stored item id and adapter are read back by
 * PlaylistCreatedListener when the load ends. Any My Channel result, whatever its sub-type,
 * releases and clears the activity's action queue.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionItem.ActionType;
import com.draratro.snei.mu.middleware.soda.api.event.MyChannelActionItem;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ChannelListParam;
import com.draratro.snei.mu.phone.browser.adapter.MyChannelListAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.fw.appbase.BaseAction;

/**
 * Handles the result of a My Channel register action: on success the
 * My Channel list is reloaded, otherwise an error dialog is shown.
 */
class MyChannelRegisterListener implements ActionProcessedListener {
    private boolean registering; 
    private Object session;
    /**
     * Adapter of the My Channel loader; it is set on a successful register and read by
     * PlaylistCreatedListener.
     */
    MyChannelListAdapter playlistAdapter;
    private String channelId;
    /**
     * Id of the last My Channel item handled; PlaylistCreatedListener looks it up in the adapter
     * after the reload.
     */
    String itemId = null;
    
    /**
     * Activity that started the register action
     */
    final ActivityMyChannelSearchResult activity;

        MyChannelRegisterListener(ActivityMyChannelSearchResult activityMyChannelResult) {
            this.activity=activityMyChannelResult;
        }
        @Override
        public void onActionProcessed(ActionItem item, int result, int index) {
           Logger.info("ActivityMyChannelSearchResult", "mActionProcessedRegisterListener()");
            
            // Items of other action types are ignored and leave the action queue untouched.
            if (item.getActionType() == ActionType.MYCHANNEL) {
                final MyChannelActionItem channelItem = (MyChannelActionItem) item;
                // The id is stored for every My Channel item, before the sub-type is checked.
                itemId = channelItem.getId();
                switch (channelItem.getSubType()) {
                case REGISTER:
                    // A result of 0 counts as success; any other value shows the error dialog.
                    if (result == 0) {
                        session = activity.getOrCreateLoader(channelId,BrowseType.MY_CHANNEL);
                        
                        ChannelListParam params = new ChannelListParam(false);
                        // Only the range 0 to 50 is requested. The params are set before execute,
                        // so the load uses them.
                        params.setRange(0, 50);
                        ((BaseAction) session).setActionParam(params);
                        playlistAdapter = (MyChannelListAdapter) ((BaseAction) session).getListener();
                        
                        // The data-load listener is attached before execute, so the end of this
                        // load reaches PlaylistCreatedListener.
                        playlistAdapter.setDataLoadListener(new PlaylistCreatedListener(this));
                        
                        ((BaseAction) session).execute();
                        
                        if (registering) {
                            registering = false;
                        }
                    } else {
                        // The dialog and its strings come from the object returned by
                        // refreshNpStatus, which is used as the context here.
                        final AlertDialog dialog = new AlertDialog.Builder(
                                activity.refreshNpStatus()).create();
                        dialog.setTitle(R.string.ERROR_TXT);
                        String format = activity.refreshNpStatus().getString(
                                R.string.CREAT_TO_PLAYLIST_FAILED_TXT);
                        // The failure text is a format string that the artist name fills.
                        dialog.setMessage(String.format(format, activity.artistName));
                        dialog.setButton(activity.refreshNpStatus().getString(R.string.OK_BUTTON_TXT),
                                new ChannelRegisterErrorDismissListener(this, dialog));
                        dialog.show();
                    }
                    break;
                default:
                    break;
                }
                // The queue is released and set to null after any My Channel result, success or
                // failure. Code that checks for null, such as WaitForConnectionRunnable, then
                // skips it.
                if (activity.actionQueue != null) {
                    activity.actionQueue.release();
                    activity.actionQueue = null;
                }
            }
        }
    }
