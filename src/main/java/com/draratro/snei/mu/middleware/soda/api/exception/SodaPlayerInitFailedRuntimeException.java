package com.draratro.snei.mu.middleware.soda.api.exception;

/**
 * Subtype of SodaPlayerRuntimeException, so player error handlers also catch it; it has no
 * message-only constructor.
 */
public class SodaPlayerInitFailedRuntimeException extends SodaPlayerRuntimeException {

    /**
     * Default constructor.
     */
    public SodaPlayerInitFailedRuntimeException() {
        super();
    }

    /**
     * 
     * @param message Detailed reason for the generation of this exception.
     * @param cause The {@link Throwable}-inheriting object that caused this exception to be thrown.
     */
    public SodaPlayerInitFailedRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

}
