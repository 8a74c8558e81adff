package com.draratro.snei.mu.middleware.soda.impl.media;

/**
 * onSignal runs while the counter's lock is held; calling back into the same counter on that
 * thread still works.
 */
public interface Counter$Observer {

        void onSignal(final Counter counter, final int value);

        int getSignalCount();

    }
