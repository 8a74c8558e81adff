package com.draratro.snei.mu.middleware.soda.api.exception;

/**
 * Direct SodaRuntimeException subtype; only no-argument and message constructors exist, and
 * neither takes a cause.
 */
public class SodaInvalidLicenseRuntimeException extends SodaRuntimeException {

    /**
     * Default constructor.
     */
    public SodaInvalidLicenseRuntimeException() {
        super();
    }
    
    /**
     * 
     * @param detailMessage Detailed reason for the generation of this exception.
     */
    public SodaInvalidLicenseRuntimeException(String detailMessage) {
        super(detailMessage);
    }

}
