/*
 * Translates registration-layer exceptions into the Soda runtime exception types and parses raw
 * ticket bytes into a Ticket. Both members are static; the private constructor prevents instances.
 */
package com.draratro.snei.mu.middleware.soda.impl.util.startup;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaAbortRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaSSLValidationRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaServerMaintenanceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaServerRuntimeException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniAbortedException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniNetworkException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniSSLException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniServerException;

/**
 * 起動関連の例外をコンバートするクラス。
 *
 */
class ExceptionConverter {
    private ExceptionConverter() {
    }

    /**
     * The instanceof checks run in order and the first match wins. For example, an
     * OmniServerException with HTTP 503 becomes SodaServerMaintenanceRuntimeException, while one
     * with 500 becomes SodaServerRuntimeException. The result is returned, not thrown, so callers
     * write throw convertExceptin(e).
     */
    static SodaRuntimeException convertExceptin(OmniException e) {
        if (e instanceof OmniSSLException) {
            return new SodaSSLValidationRuntimeException(e);
        } else if (e instanceof OmniNetworkException) {
            return new SodaNetworkRuntimeException(e);
        } else if (e instanceof OmniServerException) {
            if (((OmniServerException) e).getHttpResponseCode() == 503) {
                return new SodaServerMaintenanceRuntimeException(e);
            } else {
                return new SodaServerRuntimeException(e);
            }
        } else if (e instanceof OmniAbortedException) {
            return new SodaAbortRuntimeException(e);
        } else {
            // Any other OmniException, including subclasses not listed above, falls back to the
            // generic SodaRuntimeException.
            return new SodaRuntimeException(e);
        }
    }

    /**
     * Both checked parse failures are wrapped in SodaRuntimeException, so callers deal only with
     * unchecked exceptions. A successful parse returns the parser's Ticket as is.
     */
    static net.a.a.ticket.Ticket convertTicket(byte[] ticketData) {
        try {
            return net.cyleza.parser.TicketParser.parseTicket(ticketData);
        } catch (net.a.a.ticket.CredentialException e) {
            throw new SodaRuntimeException(e);
        } catch (net.cyleza.parser.UnsupportedVersionException e) {
            throw new SodaRuntimeException(e);
        }
    }
}
