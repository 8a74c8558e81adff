package com.draratro.snei.mu.phone.fw.npclientbase.errordialog;

import com.draratro.snei.mu.phone.fw.npclientbase.presentation.NPClientFwBaseActivity;
import com.draratro.snei.mu.phone.np.reasoncode.AccountErrorCode;

/**
 * This class handles ticket download failures.
 * 
 */
public class TicketDlErrorHandler  extends ErrorDialogActivityBase {
	    
    /**
     * Creates a handler for the given error kind.
     */
    TicketDlErrorHandler(NPClientFwBaseActivity activity, 
            AccountErrorCode errorKind) {
        super(activity);
        // This runs inside the constructor, so the error type is set before the factory returns
        // the instance.
        setErrorKind(errorKind);
    }

    /**
     * Sets the error type of this instance.
     * 
     * @param ngNpError The error code to convert into an error type.
     */
    public void setErrorKind(AccountErrorCode ngNpError) {
        // Because this method is public, the error type can be replaced after construction using
        // the same mapping.
        ErrorType ngError = ErrorType.fromNpError(ngNpError);
        setError(ngError);
    }
  

}
