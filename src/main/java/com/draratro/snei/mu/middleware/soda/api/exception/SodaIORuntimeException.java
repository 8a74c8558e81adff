package com.draratro.snei.mu.middleware.soda.api.exception;

/**
 * Base of the I/O branch: abort, network, storage, server and SSL exceptions extend it, so one
 * catch of this type covers all of them.
 */
public class SodaIORuntimeException extends SodaRuntimeException {

    /**
     * Default constructor.
     */
    public SodaIORuntimeException() {
        super();
    }
    
    /**
     * 
     * @param message Detailed reason for the generation of this exception.
     */
    public SodaIORuntimeException(String message) {
        super(message);
    }

    /**
     * 
     * @param message Detailed reason for the generation of this exception.
     * @param cause The {@link Throwable}-inheriting object that caused this exception to be thrown.
     */
    public SodaIORuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
    
    /**
     * 
     * @param cause The {@link Throwable}-inheriting object that caused this exception to be thrown.
     */
    public SodaIORuntimeException(Throwable cause) {
        super(cause);
    }

}
