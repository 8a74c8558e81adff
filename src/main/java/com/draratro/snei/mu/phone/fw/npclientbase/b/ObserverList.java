/*
 * Keeps a list of observers with no nulls and no duplicates. Subclasses can add, remove, clear and
 * test for emptiness.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.b;

import java.util.ArrayList;
import java.util.List;

public class ObserverList {

    private final List<Observer> observers;

    protected ObserverList() {
        this.observers = new ArrayList<Observer>();
    }

    protected final void clear() {
        this.observers.clear();
    }

    /**
     * contains finds duplicates with equals, so adding the same observer twice keeps one entry.
     */
    protected final void add(Observer observer) {
        if (observer != null) {
            if (!this.observers.contains(observer)) {
                this.observers.add(observer);
            }

        }
    }

    protected final void remove(Observer observer) {
        if (observer != null) {
            this.observers.remove(observer);
        }

    }

    protected final boolean hasObservers() {
        return !this.observers.isEmpty();
    }
}
