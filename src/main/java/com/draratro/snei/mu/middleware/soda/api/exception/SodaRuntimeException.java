package com.draratro.snei.mu.middleware.soda.api.exception;

/**
 * Root of every Soda exception here; it extends RuntimeException, so none needs declaring in
 * throws clauses. Each standard message and cause constructor passes straight through.
 */
public class SodaRuntimeException extends RuntimeException {

    /**
     * Default constructor.
     */
    public SodaRuntimeException() {
        super();
    }
    
    /**
     * 
     * @param message Detailed reason for the generation of this exception.
     */
    public SodaRuntimeException(String message) {
        super(message);
    }

    /**
     * 
     * @param message Detailed reason for the generation of this exception.
     * @param cause The {@link Throwable}-inheriting object that caused this exception to be thrown.
     */
    public SodaRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * 
     * @param cause The {@link Throwable}-inheriting object that caused this exception to be thrown.
     */
    public SodaRuntimeException(Throwable cause) {
        super(cause);
    }
}
