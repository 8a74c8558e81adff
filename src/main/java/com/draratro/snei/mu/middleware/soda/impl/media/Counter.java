/*
 * A counter that tells an optional observer once a threshold is reached. Increment, reset and both
 * getters are synchronized on the counter, so the observer's callback runs while that lock is
 * held.
 */
package com.draratro.snei.mu.middleware.soda.impl.media;

import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

class Counter {

    private static final String TAGM = LogEx.modules.MEDIA.name();
    private static final String TAGC = Counter.class.getSimpleName();


    private int     count    = 0;
    private Counter.Observer observer = null;
    private String  name     = null;


    public Counter(final String name, final Counter.Observer observer) {
        this.name = name;
        this.observer = observer;
    }

    public synchronized int getCount() {
        return this.count;
    }

    public synchronized String getName() {
        return this.name;
    }

    /**
     * The threshold is read anew on each call and compared with >=, so with a threshold of 3 the
     * counts 1 and 2 stay silent, while 3, 4 and 5 each fire onSignal until reset() sets the count
     * back to 0.
     */
    public synchronized void increment() {
        this.count++;
        if (this.observer != null) {
            if (this.count >= this.observer.getSignalCount()) {
                this.observer.onSignal(this, this.count);
            }
        }
    }

    public synchronized void reset() {
        this.count = 0;
    }

    public interface Observer {

            void onSignal(final Counter counter, final int value);

            int getSignalCount();

        }
}
