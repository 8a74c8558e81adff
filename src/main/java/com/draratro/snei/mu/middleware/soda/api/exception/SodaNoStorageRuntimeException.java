package com.draratro.snei.mu.middleware.soda.api.exception;

/**
 * I/O subtype with message, message-plus-cause and no-argument constructors; there is no
 * cause-only form, so a cause must come with a message.
 */
public class SodaNoStorageRuntimeException extends SodaIORuntimeException {

    /**
     * 
     * @param message Detailed reason for the generation of this exception.
     */
    public SodaNoStorageRuntimeException(String message) {
        super(message);
    }

    /**
     * 
     * @param message Detailed reason for the generation of this exception.
     * @param cause The {@link Throwable}-inheriting object that caused this exception to be thrown.
     */
    public SodaNoStorageRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
    
    public SodaNoStorageRuntimeException() {
        super();
    }
}
