/*
 * Account error codes, each with a fixed label string; the label becomes the NpException message
 * and appears in AccountEvent's text form.
 */
package com.draratro.snei.mu.phone.np.reasoncode;

public enum AccountErrorCode {
    CANCEL("Cancel"),
    INACTIVE_DEVICE("InActiveDevice"),
    INACTIVE_ACCOUNT("InActiveAccount"),
    INVALID_ACCOUNT("InvalidAccount"),
    INVALID_COUNTRY("InvalidCountry"),
    ACCOUNT_UPGRADE_NEEDED("AccountUpgradeNeeded"),
    TOSUA_REQUIRED("TosuaRequired"),
    TOSUA_REQUIRED_MASTER("TosuaRequiredMaster"),
    SERVICE_UNAVAILABLE("ServiceUnavailable"),
    SERVICE_ENDED("ServiceEnded"),
    SERVER_BUSY("ServerBusy"),
    NETWORK_ERROR("NetworkError"),
    UNKNOWN_ERROR("UnknownError"),
    /**
     * The label text differs from the constant name, so match strings against getLabel, not
     * name().
     */
    ACCOUNT_UPDATE_REQUIRED("UpdateAccountRequired"),
    UNIFIED_ID_IMPORT_ERROR("UIDImportError"),
    ;

    private final String label;

    private AccountErrorCode(final String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
