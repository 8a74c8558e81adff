package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;

import java.util.EnumSet;

/**
 * Adapts the action queue's progress callback to an ActionProcessedListener; with a null listener
 * every callback does nothing.
 */
class MyChannelSearchActionProgressListener implements ActionQueue.OnProgressListener {
     /**
         * Listener invoked, when an action is processed
         */
        private final ActionProcessedListener listener;
        /**
         * Activity that owns the action queue
         */
        final ActivityMyChannelSearchResult activity;

        /**
         * parameterized constructor
         * @param activityMyChannelResult reference to the calling module
         * @param listener listener invoked, when an action is processed
         */
        MyChannelSearchActionProgressListener(ActivityMyChannelSearchResult activityMyChannelResult,ActionProcessedListener listener) {
            this.activity=activityMyChannelResult;
            this.listener=listener;
        }

        /**
         * Every action type passes the filter, so the delegate must check the type itself, as
         * MyChannelRegisterListener does.
         */
        @Override
        public EnumSet<ActionItem.ActionType> filterAction() {
            // allows all type of action to be processed
            return EnumSet.allOf(ActionItem.ActionType.class);
        }

        @Override
        public void onActionProcessed(ActionItem item, int result, int index) {
            if (this.listener != null) {
                this.listener.onActionProcessed(item, result, index);
            }

        }
    }
