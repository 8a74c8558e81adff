package com.draratro.snei.mu.phone.fw.license;

public enum LicenseError {
    NO_LICENSE("No License."), // There's no suitable license.
    LICENSE_EXPIRED("License expired."), // Have a suitable license but expired.
    ACCOUNT_MANAGER_UPDATE("Account Manager Update");

    private String message;

    private LicenseError(String message) {
        this.message = message;
    }

    /**
     * Returns the readable message, which LicenseException also uses as its exception message.
     */
    @Override
    public String toString() {
        return this.message;
    }
}
