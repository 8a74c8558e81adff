/*
 * Adapts the action queue's progress callback to the ActionItemCallback given at construction: it
 * asks for every action type and forwards each processed item with its two codes unchanged.
 */
package com.draratro.snei.mu.phone.infinity.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionItem.ActionType;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue.OnProgressListener;
import com.draratro.snei.mu.phone.browser.activity.ActionItemCallback;

import java.util.EnumSet;

class MoreInfinityProgressListener implements OnProgressListener {
    final ActivityMoreInfinity activity;
    final ActionItemCallback listener;

    MoreInfinityProgressListener(ActivityMoreInfinity activity, ActionItemCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public EnumSet filterAction() {
        // Returns all ActionType values, so no action is filtered out before it reaches the
        // callback.
        return EnumSet.allOf(ActionType.class);
    }

    @Override
    public void onActionProcessed(ActionItem item, int i, int j) {
        // A null callback makes every notification a no-op.
        if (listener != null) {
            listener.onActionProcessed(item, i, j);
        }
    }
}
