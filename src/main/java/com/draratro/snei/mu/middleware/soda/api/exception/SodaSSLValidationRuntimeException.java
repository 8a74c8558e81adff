/*
 * SodaIORuntimeException subtype built empty or wrapping a cause, with no message-only constructor
 * and no added fields.
 */
package com.draratro.snei.mu.middleware.soda.api.exception;

public class SodaSSLValidationRuntimeException extends SodaIORuntimeException {

    public SodaSSLValidationRuntimeException() {
        super();
    }
    
    public SodaSSLValidationRuntimeException(Throwable cause) {
        super(cause);
    }
}
