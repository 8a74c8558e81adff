package com.draratro.snei.mu.middleware.soda.api.exception;

/**
 * I/O subtype, built with no arguments or a cause but never with a message.
 */
public class SodaResourceNotFoundRuntimeException extends SodaIORuntimeException {

    public SodaResourceNotFoundRuntimeException() {
        super();
    }

    /**
     * 
     * @param cause
     *            The {@link Throwable}-inheriting object that caused this
     *            exception to be thrown.
     */
    public SodaResourceNotFoundRuntimeException(Throwable cause) {
        super(cause);
    }
}
