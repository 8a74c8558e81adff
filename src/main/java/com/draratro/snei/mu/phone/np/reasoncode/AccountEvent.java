package com.draratro.snei.mu.phone.np.reasoncode;

import com.draratro.snei.np.codes.ReasonCode;

/**
 * <code>AccountEvent</code> represents error values for account.
 */
public class AccountEvent {
    /**
     * Null when the event is built without a reason code; toString then leaves it out.
     */
    private final AuthGatewayInfo authGatewayInfo;
    private final AccountErrorCode errorCode;

    /**
     * constructor.
     * @param errorCode the account error code
     */
    public AccountEvent(final AccountErrorCode errorCode) {
        this.errorCode = errorCode;
        this.authGatewayInfo = null;
    }

    /**
     * constructor.
     * @param errorCode the account error code
     * @param reasonCode com.draratro.snei.np.codes.ReasonCode
     */
    public AccountEvent(final AccountErrorCode errorCode, final ReasonCode reasonCode) {
        this.errorCode = errorCode;
        // reasonCode may be null. fetchTicket passes null for every error except
        // NpReasonException.
        this.authGatewayInfo = (reasonCode == null) ? null : new AuthGatewayInfo(reasonCode);
    }

    /**
     * @return the account error code
     */
    public AccountErrorCode getErrorCode() {
        return errorCode;
    }
    /**
     * @return String
     */
    @Override
    public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append("error={");
        buff.append("reason=");
        // errorCode must not be null here. Example: NETWORK_ERROR alone gives
        // "error={reason=NetworkError}".
        buff.append(errorCode.getLabel());

        if (authGatewayInfo != null) {
            buff.append(",");
            buff.append(authGatewayInfo.toString());
        }

        buff.append("}");

        return buff.toString();
    }

}
