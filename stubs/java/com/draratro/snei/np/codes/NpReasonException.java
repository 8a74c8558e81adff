// Stand-in for the account/sign-in client library (not served): the sign-in server refused the request, for a reason.
package com.draratro.snei.np.codes;

public class NpReasonException extends Exception {

    private static final long serialVersionUID = 1L;

    private final ReasonCode reason;

    public NpReasonException(ReasonCode reason) {
        super("sign-in refused: " + reason);
        this.reason = reason;
    }

    public ReasonCode getReason() {
        return reason;
    }
}
