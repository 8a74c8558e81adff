package com.draratro.snei.mu.phone.startup;

/** Callback interface for the user interface. */
interface StartupCallback {
    // Reports progress.
    void onProgress(int now, int max, int delta);
    
    // Reports a progress message.
    void onMessage(String message);
}
