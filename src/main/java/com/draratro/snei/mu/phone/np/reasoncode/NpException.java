package com.draratro.snei.mu.phone.np.reasoncode;

import com.draratro.snei.np.codes.ReasonCode;

/**
 * An exception for communication to NP.
 *
 */
public class NpException extends Exception {
    private static final long serialVersionUID = 915515621458414384L;
    /**
     * Transient, so the event is not serialized. A deserialized exception returns null from
     * getAccountEvent.
     */
    private final transient AccountEvent accountEvent;

    /**
     * Creates an instance of an <code>NpException</code> with the
     * specified account error code.
     * @param   errorCode   the detail error code in <code>AccountErrorCode</code>.
     */
    public NpException(final AccountErrorCode errorCode) {
        // The message is the error label, for example "InvalidAccount".
        super(errorCode.getLabel());
        accountEvent = new AccountEvent(errorCode);
    }

    /**
     * Reasoncode case
     * @param   errorCode   ErrorCode
     * @param   reasonCode  ReasonCode
     */
    public NpException(final AccountErrorCode errorCode, final ReasonCode reasonCode) {
        super(errorCode.getLabel());
        accountEvent = new AccountEvent(errorCode, reasonCode);
    }

    /**
     * Return account event
     * @return accountEvent
     */
    public AccountEvent getAccountEvent() {
        return accountEvent;
    }

}
