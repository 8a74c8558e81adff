/*
 * SodaIORuntimeException subtype that adds no state, so callers can catch it apart from other I/O
 * runtime errors; its constructors forward a message or a cause unchanged.
 */
package com.draratro.snei.mu.middleware.soda.api.exception;

public class SodaAbortRuntimeException extends SodaIORuntimeException {

	public SodaAbortRuntimeException() {
        super();
    }
    
    public SodaAbortRuntimeException(String message) {
        super(message);
    }
    
    public SodaAbortRuntimeException(Throwable cause) {
        super(cause);
    }

}
