package com.draratro.snei.mu.middleware.soda.api.exception;

/**
 * Base for the player exceptions, outside the I/O branch; construct it with nothing or with both
 * message and cause.
 */
public class SodaPlayerRuntimeException extends SodaRuntimeException {

    /**
     * Default constructor.
     */
    public SodaPlayerRuntimeException() {
        super();
    }
  
    /**
     * 
     * @param message Detailed reason for the generation of this exception.
     * @param cause The {@link Throwable}-inheriting object that caused this exception to be thrown.
     */
    public SodaPlayerRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

}
