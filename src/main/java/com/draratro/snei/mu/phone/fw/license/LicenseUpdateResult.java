package com.draratro.snei.mu.phone.fw.license;

/**
 * The result of the updated license.
 */
public enum LicenseUpdateResult {
    /**
     * Returned by License.checkLicense to say how the license changed.
     */
    NONE, UPGRADED, DOWNGRADED, UPDATE_NEEDED, UPGRADED_PAID, UPGRADED_TRIAL
}
