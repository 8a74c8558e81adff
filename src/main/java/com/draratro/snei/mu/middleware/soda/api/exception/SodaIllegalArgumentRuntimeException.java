package com.draratro.snei.mu.middleware.soda.api.exception;

/**
 * Exception indicating that an illegal argument was passed.
 * 
 */
public class SodaIllegalArgumentRuntimeException extends SodaRuntimeException {

    /** 
     * Default constructor.
     */
    public SodaIllegalArgumentRuntimeException() {
        // Extends SodaRuntimeException, not IllegalArgumentException, so catch blocks for the
        // standard type will not see it.
        super();
    }
    
    /**
     * 
     * @param detailMessage Detailed reason for the generation of this exception.
     */
    public SodaIllegalArgumentRuntimeException(String detailMessage) {
        super(detailMessage);
    }
    
    /**
     * 
     * @param throwable The {@link Throwable}-inheriting object that caused this exception to be thrown.
     */
    public SodaIllegalArgumentRuntimeException(Throwable throwable) {
        super(throwable);
    }

}
