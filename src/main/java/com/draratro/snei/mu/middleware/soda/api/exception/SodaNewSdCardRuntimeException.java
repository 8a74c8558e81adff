/*
 * SodaIORuntimeException subtype built empty or with a message; it has no constructor that takes a
 * cause.
 */
package com.draratro.snei.mu.middleware.soda.api.exception;

public class SodaNewSdCardRuntimeException extends SodaIORuntimeException {

	public SodaNewSdCardRuntimeException() {
        super();
    }
    
    public SodaNewSdCardRuntimeException(String message) {
        super(message);
    }

}
