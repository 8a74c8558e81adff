package com.draratro.snei.mu.phone.fw.appbase;

/**
 * Runnable to notify to Action that response is ready
 * 
 */
public class ActionRunnable implements Runnable {
    private BaseAction action;

    public ActionRunnable(BaseAction action) {
        this.action = action;
    }

    public void run() {
        // A null action makes run() do nothing instead of throwing.
        if (action != null) {
            action.onResultReady();
        }
    }
}
