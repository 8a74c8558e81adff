/*
 * Forwards progress events from the action queue to the ActionItemCallback given to runActionItem,
 * so the activity's callback learns each processed item with its total and progress counts.
 */
package com.draratro.snei.mu.phone.infinity.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionItem.ActionType;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;
import com.draratro.snei.mu.phone.browser.activity.ActionItemCallback;

import java.util.EnumSet;

/**
 * Listener to handle action events
 * 
 */
class ActionProgressListener implements ActionQueue.OnProgressListener {
    final ActivityTabRelatedTopSongs activity;
    final ActionItemCallback listener;

    ActionProgressListener(ActivityTabRelatedTopSongs activity, ActionItemCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public EnumSet filterAction() {
        // allOf means no action type is filtered out, so items of every type reach the callback.
        return EnumSet.allOf(ActionType.class);
    }

    @Override
    public void onActionProcessed(ActionItem action, int totalItems, int progress) {
        // A null callback is allowed; progress events are then dropped.
        if (this.listener != null) {
            this.listener.onActionProcessed(action, totalItems, progress);
        }
    }
}
