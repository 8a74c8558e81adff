package com.draratro.snei.mu.phone.startup;

/**
 * Result of the app update check, which is posted to the startup handler as message 1.
 */
public enum UpdateType {

    // NoUpdate - No Update is Available at a given point of time
    NoUpdate,

    // Mandatory - App Update is Mandatory
    Mandatory,

    // Optional - Optional update is available at a given point of time
    Optional
}
