/*
 * Adapts the action queue's progress listener to an ActionItemProgressCallback, passing each
 * processed item with its progress and total to the wrapped callback.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionItem.ActionType;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue.OnProgressListener;

import java.util.EnumSet;

/**
 * Listener for receiving action queue processing progress.
 * 
 */
class MyChannelActionProgressListener implements OnProgressListener {

    final ActivityMyChannel     channel;
    final ActionItemProgressCallback listener;

    MyChannelActionProgressListener(final ActivityMyChannel ch, final ActionItemProgressCallback l) {
        channel = ch;
        listener = l;
    }

    @Override
    public EnumSet<ActionType> filterAction() {
        // Returns every ActionType, so the queue reports every processed item here and filtering
        // is left to the callback.
        return EnumSet.allOf(ActionType.class);
    }

    @Override
    public void onActionProcessed(final ActionItem result, final int progress, final int total) {
        // A null callback makes progress reports a no-op instead of failing.
        if (listener != null) {
            listener.onActionProgress(result, progress, total);
        }
    }

}
