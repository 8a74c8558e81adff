package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import com.draratro.snei.mu.phone.fw.npclientbase.presentation.NPClientFwBaseActivity;
import com.draratro.snei.mu.phone.np.reasoncode.AccountErrorCode;

/**
 * Factory class for generating a TicketDlErrorHandler.
 */
public class TicketDlErrorHandlerFactory {
    
    /**
     * Generate and return a ticket download error handler.
     * 
     * @param activity the Activity.
     * @param errorKind the error kind.
     * @return a ticket download error handler.
     */
    public static TicketDlErrorHandler create(NPClientFwBaseActivity activity,
                                AccountErrorCode errorKind) {
        // The null checks live here because the package-private constructor does none of its own.
        if (activity == null || errorKind == null) {
            throw new IllegalArgumentException("generateTicketDLErrHandler can't accept null.");
        }
        return new TicketDlErrorHandler(activity, errorKind);
    }
}
