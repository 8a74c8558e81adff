package com.draratro.snei.mu.middleware.soda.api.exception;

/**
 * Direct SodaRuntimeException subtype outside the I/O branch, with no constructor taking a cause.
 */
public class SodaInvalidClockRuntimeException extends SodaRuntimeException {

    /**
     * Default constructor.
     */
    public SodaInvalidClockRuntimeException() {
        super();
    }
    
    /**
     * 
     * @param detailMessage Detailed reason for the generation of this exception.
     */
    public SodaInvalidClockRuntimeException(String detailMessage) {
        super(detailMessage);
    }

}
