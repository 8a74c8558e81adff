package com.draratro.snei.mu.middleware.soda.api.exception;

/**
 * Subtype of SodaServerRuntimeException, so it inherits setStatusCode, and its status code starts
 * at 0; it has no message-only constructor.
 */
public class SodaServerMaintenanceRuntimeException extends SodaServerRuntimeException {

    /**
     * Default constructor.
     */
    public SodaServerMaintenanceRuntimeException() {
        super();
    }
    
    /**
     * 
     * @param message Detailed reason for the generation of this exception.
     * @param cause The {@link Throwable}-inheriting object that caused this exception to be thrown.
     */
    public SodaServerMaintenanceRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
    
    /**
     * 
     * @param cause The {@link Throwable}-inheriting object that caused this exception to be thrown.
     */
    public SodaServerMaintenanceRuntimeException(Throwable cause) {
        super(cause);
    }


}
