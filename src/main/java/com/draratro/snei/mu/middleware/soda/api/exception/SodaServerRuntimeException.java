package com.draratro.snei.mu.middleware.soda.api.exception;

/**
 * I/O subtype that can carry an integer status code alongside the usual message and cause.
 */
public class SodaServerRuntimeException extends SodaIORuntimeException {

    /** Status code attached to this exception **/
    private int statusCode = 0;
    
    /**
     * Default constructor.
     */
    public SodaServerRuntimeException() {
        super();
    }
    
    /**
     * 
     * @param message Detailed reason for the generation of this exception.
     */
    public SodaServerRuntimeException(String message) {
        super(message);
    }

    /**
     * 
     * @param message Detailed reason for the generation of this exception.
     * @param cause The {@link Throwable}-inheriting object that caused this exception to be thrown.
     */
    public SodaServerRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
    
    /**
     * 
     * @param cause The {@link Throwable}-inheriting object that caused this exception to be thrown.
     */
    public SodaServerRuntimeException(Throwable cause) {
        super(cause);
    }


    /**
     * 
     * @param statusCode Status code to attach to this exception
     */
    public void setStatusCode(int statusCode) {
        // No constructor sets the code, so it stays 0 unless this is called after construction.
        this.statusCode = statusCode;
    }

    /**
     * 
     * @return Status code attached to this exception
     */
    public int getStatusCode() {
        return statusCode;
    }
}
