package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;

/**
 * Receives the result of an action item.
 */
public interface ActionItemListener {
    /**
     * MyChannelActionHandler reads the second argument as an index, where 0 means success.
     */
    void onActionItem(ActionItem item, int resultData, int resultCode);
}
