package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.middleware.soda.api.event.ActionHandler;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shares the flag and lock with WaitForConnectionRunnable so a thread blocked on the lock resumes
 * once the connection is up.
 */
class ConnectedNotifyListener implements ActionHandler.OnConnectedListener {
        /*
         * Listener for the action response OnConnectedListener is triggered when
         * SODA Connection is established and can call SODA methods.
         */
        final AtomicBoolean connected;
        final Object lock;
        /**
         * Activity waiting for the connection
         */
        final ActivityMyChannelSearchResult activity;

        /**
         * parameterized constructor
         * @param activityMyChannelResult reference to the calling module
         */
        ConnectedNotifyListener(ActivityMyChannelSearchResult activityMyChannelResult,AtomicBoolean connected, Object lock) {
            this.activity=activityMyChannelResult;
            this.connected=connected;
            this.lock=lock;
        }

        @Override
        public void onConnected(boolean deviceState) {
            // The flag is set before notifying, so a waiter that checks it afterwards skips wait()
            // entirely.
            this.connected.set(true);
            try {
                synchronized (this.lock) {
                    this.lock.notifyAll();
                }
            } catch (IllegalMonitorStateException e) {
                e.getMessage();
            }
        }
    }
