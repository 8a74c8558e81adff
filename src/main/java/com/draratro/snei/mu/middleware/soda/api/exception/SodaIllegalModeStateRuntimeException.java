/*
 * SodaIORuntimeException subtype, so handlers for I/O runtime errors also catch it; it adds no
 * fields and forwards a message or a cause to the parent.
 */
package com.draratro.snei.mu.middleware.soda.api.exception;

public class SodaIllegalModeStateRuntimeException extends SodaIORuntimeException {

    public SodaIllegalModeStateRuntimeException() {
        super();
    }
    
    public SodaIllegalModeStateRuntimeException(String message) {
        super(message);
    }
    
    public SodaIllegalModeStateRuntimeException(Throwable cause) {
        super(cause);
    }
}
