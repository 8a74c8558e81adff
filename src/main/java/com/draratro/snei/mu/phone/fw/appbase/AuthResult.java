package com.draratro.snei.mu.phone.fw.appbase;

/**
 * Result of authentication.
 */
public enum AuthResult {
    /**
     * Auth succeeded
     */
    SUCCEEDED,

    /**
     * Auth succeeded and subscription status changed
     */
    SUBS_CHANGED,

    /**
     * Auth failed
     */
    FAILED,

    /**
     * Auth aborted
     */
    ABORTED,

    /**
     * Auth failed because of invalid or missing License
     */
    INVALID_OR_NO_LICENSE,

    /**
     * Auth failed because of invalid time
     */
    INVALID_TIME
}
