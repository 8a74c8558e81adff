package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;

/**
 * Callback for MyChannel Action Queue processing progress.
 * 
 */
public interface ActionItemProgressCallback {

    /**
     * Called when a request from action queue is processed no matter succeeded or failed.
     */
    public void onActionProgress(ActionItem result, int processed, int total);

}
