package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;

/**
 * Callback function when processing actionItem
 * 
 * 
 */
public interface ActionItemCallback {

    /**
     * Update progressDialog for actionItem processed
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
