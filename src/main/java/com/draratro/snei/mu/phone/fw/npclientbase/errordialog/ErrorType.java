/*
 * Lists the error kinds the dialog package tells apart and maps account error codes onto them.
 */
package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import com.draratro.snei.mu.phone.np.reasoncode.AccountErrorCode;

enum ErrorType {
    NETWORK_ERROR,
    INVALID_ACCOUNT_ERROR,
    INACTIVE_ACCOUNT_ERROR,
    INACTIVE_DEVICE_ERROR,
    ACCOUNT_UPDATE_REQUIRED,
    TOSUA_REQUIRED,
    TOSUA_REQUIRED_MASTER,
    INVALID_LICENSE,
    UNSUPPORTED_COUNTRY,
    SERVER_MAINTANCE_ERROR;

    /**
     * Maps each listed AccountErrorCode to its ErrorType, for example INVALID_COUNTRY to
     * UNSUPPORTED_COUNTRY. Any code not listed becomes NETWORK_ERROR. INVALID_LICENSE is never
     * returned, and a null code throws a NullPointerException at the switch.
     */
    static ErrorType fromNpError(AccountErrorCode errorCode) {
        ErrorType type;
        switch (errorCode) {
        case SERVICE_UNAVAILABLE:
            type = SERVER_MAINTANCE_ERROR;
            break;
        case INVALID_ACCOUNT:
            type = INVALID_ACCOUNT_ERROR;
            break;
        case INACTIVE_ACCOUNT:
            type = INACTIVE_ACCOUNT_ERROR;
            break;
        case INACTIVE_DEVICE:
            type = INACTIVE_DEVICE_ERROR;
            break;
        case ACCOUNT_UPDATE_REQUIRED:
            type = ACCOUNT_UPDATE_REQUIRED;
            break;
        case TOSUA_REQUIRED:
            type = TOSUA_REQUIRED;
            break;
        case TOSUA_REQUIRED_MASTER:
            type = TOSUA_REQUIRED_MASTER;
            break;
        case INVALID_COUNTRY:
            type = UNSUPPORTED_COUNTRY;
            break;
        default:
            type = NETWORK_ERROR;
        }
        return type;
    }
}
