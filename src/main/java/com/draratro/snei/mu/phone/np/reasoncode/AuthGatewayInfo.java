/*
 * Wraps a server reason code so AccountEvent.toString can append it in the form
 * authGateway=<code>.
 */
package com.draratro.snei.mu.phone.np.reasoncode;

import com.draratro.snei.np.codes.ReasonCode;

public class AuthGatewayInfo {
    private final ReasonCode reasonCode;

    AuthGatewayInfo(final ReasonCode reasonCode) {
        this.reasonCode = reasonCode;
    }

    @Override
    public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append("authGateway=");
        buff.append(reasonCode);
        return buff.toString();
    }
}
