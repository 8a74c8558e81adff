package com.draratro.snei.mu.middleware.soda.api.exception;

/**
 * Direct SodaRuntimeException subtype outside the I/O branch; it has no constructor taking both a
 * message and a cause.
 */
public class SodaNoRightsRuntimeException extends SodaRuntimeException {

    /**
     * Default constructor.
     */
    public SodaNoRightsRuntimeException() {
        super();
    }
    
    /**
     * 
     * @param message Detailed reason for the generation of this exception.
     */
    public SodaNoRightsRuntimeException(String message) {
        super(message);
    }

    /**
     * 
     * @param cause The {@link Throwable}-inheriting object that caused this exception to be thrown.
     */
    public SodaNoRightsRuntimeException(Throwable cause) {
        super(cause);
    }
}
