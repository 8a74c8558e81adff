package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;

/**
 * Interface to be implemented in order to set listener for OnProgressListener,
 * which filters ActionItems and gets call back when those are performed.
 * 
 */
public interface ActionProcessedListener {

    /**
     * Callback for action handling.
     * 
     * @param item
     *            ActionItem of the processed action
     * @param result
     *            Result of the performed action
     * @param index
     */
    void onActionProcessed(ActionItem item, int result, int index);

}
