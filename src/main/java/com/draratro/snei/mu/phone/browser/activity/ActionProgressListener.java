/*
 * Adapts the action queue's OnProgressListener to an ActionProgressCallback. It asks for every
 * ActionType and hands each processed item, with its handler and wait-condition values, straight
 * to the callback.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionItem.ActionType;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue.OnProgressListener;

import java.util.EnumSet;

/**
 * Implementation of OnProgressListener that forwards to the callback
 * 
 * 
 */
class ActionProgressListener implements OnProgressListener {
    final ActionProgressCallback callback;
    final ActivityCreateChannelExternal activity;

    ActionProgressListener(ActivityCreateChannelExternal activity,
            ActionProgressCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public EnumSet<ActionType> filterAction() {
        // allOf builds a set holding every ActionType constant, so this listener filters out no
        // action kind.
        return EnumSet.allOf(ActionItem.ActionType.class);
    }

    @Override
    public void onActionProcessed(ActionItem item, int handlerAction,
            int nCondition) {
        // A null callback is allowed; events are then dropped.
        if (callback != null)
            callback.onActionProcessed(item, handlerAction, nCondition);
    }
}
