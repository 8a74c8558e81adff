package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import com.draratro.snei.mu.nutil.Logger;

/**
 * Factory class to generate an error handler object
 * based on an ErrorType.
 */

class ErrorHandlerGenerator {
    
    /**
     * Factory method for generating the corresponding 
     * error handling object based on ErrorType.
     * 
     * @param activityProvider The activity required to generate dialog 
     * @param type The type of error that has occurred.
     * @param erc The callback used by the error handling 
     *  class to interact with the Activity class that 
     *  uses an error handling class.
     * 
     * @return an object of the error handling class.
     */
    static BaseErrorHandler getErrorHandler(ActivityProvider activityProvider, ErrorType type, ErrorHandlerCallback erc) {

        // Every branch, including default, assigns rv, so it is always set at the return.
        BaseErrorHandler rv;

        // Handlers call erc without checking it and need the provider to build dialogs. A null
        // type would also throw at the switch below.
        if (activityProvider == null || type == null || erc == null) {
            throw new IllegalArgumentException(
                    "getOneErrorHandler can't accept null");
        }

        Logger.debug("OneErrorHandlerGenerator");

        switch (type) {
        case INVALID_ACCOUNT_ERROR:
            rv = new AccountStatusErrorHandler(activityProvider, erc, AccountStatus.INVALID);
            break;
        case INACTIVE_ACCOUNT_ERROR:
            rv = new AccountStatusErrorHandler(activityProvider, erc, AccountStatus.INACTIVE);
            break;
        case TOSUA_REQUIRED:
            rv = new MasterAccountDetailsDialog(activityProvider, erc);
            break;
        case TOSUA_REQUIRED_MASTER:
            rv = new SubAccountDetailsDialog(activityProvider, erc);
            break;
        case ACCOUNT_UPDATE_REQUIRED:
            Logger.debug("OneErrorHandlerGenerator:ACCOUNT_UPDATE_NEEDED");
            rv = new AccountWebviewDialog(activityProvider, erc);
            break;
        case NETWORK_ERROR:
            rv = new GenericErrorHandler(activityProvider, erc);
            break;
        case INACTIVE_DEVICE_ERROR:
            rv = new CustomerRegistrationErrorDialog(activityProvider, erc);
            break;
            
        case INVALID_LICENSE:
            rv = new InvalidLicenseErrorHandler(activityProvider, erc);
            break;
            
        case UNSUPPORTED_COUNTRY:
            rv = new SubsUnsupportedDialog(activityProvider, erc); 
            break;
        case SERVER_MAINTANCE_ERROR:
            rv = new ServerMaintenanceDialog(activityProvider, erc);
            break;
        // Types without a case, including ErrorType values added later, fall back to the generic
        // dialog, so this never returns null.
        default:
            Logger.warn("getOneErrorHandler() receives unsupported error code");
            rv = new GenericErrorHandler(activityProvider, erc);
            break;
            
        }

        return rv;

    }

}
