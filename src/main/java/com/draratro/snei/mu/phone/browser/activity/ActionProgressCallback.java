package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;

/**
 * Callback function when actionItem has been updated
 * 
 * 
 */
public interface ActionProgressCallback {

    /**
     * Update progressDialog for processing actionItem
     * 
     * @param item
     *            an ActionItem to process
     * @param handler
     *            the handler action
     * @param waitCondition
     *            the wait condition
     */
    public void onActionProcessed(ActionItem item, int handler,
            int waitCondition);
}
