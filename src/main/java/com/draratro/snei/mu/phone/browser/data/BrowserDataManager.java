package com.draratro.snei.mu.phone.browser.data;

/**
 * Browser-wide state shared by the tab screens: whether a list request is still pending.
 */
public class BrowserDataManager {
    private static BrowserDataManager instance = null;

    private boolean requestPending = false;

    private BrowserDataManager() {
    }

    public static synchronized BrowserDataManager getInstance() {
        if (instance == null) {
            instance = new BrowserDataManager();
        }
        return instance;
    }

    public synchronized void setRequestPending(boolean pending) {
        requestPending = pending;
    }
}
