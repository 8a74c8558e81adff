package com.draratro.snei.mu.middleware.soda.api.exception;

/**
 * I/O subtype with no message-only constructor; pass a cause, or a message and cause together.
 */
public class SodaNetworkRuntimeException extends SodaIORuntimeException {

    /**
     * Default constructor.
     */
    public SodaNetworkRuntimeException() {
        super();
    }
    
    /**
     * 
     * @param message Detailed reason for the generation of this exception.
     * @param cause The {@link Throwable}-inheriting object that caused this exception to be thrown.
     */
    public SodaNetworkRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
    
    /**
     * 
     * @param cause The {@link Throwable}-inheriting object that caused this exception to be thrown.
     */
    public SodaNetworkRuntimeException(Throwable cause) {
        super(cause);
    }

}
