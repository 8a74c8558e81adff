/*
 * SodaRuntimeException subtype that pairs the failure with a PrefetchUtil.PrefetchErrorCode in a
 * public field, so handlers can branch on that code instead of parsing the message.
 */
package com.draratro.snei.mu.middleware.soda.api.exception;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil;

public class SodaPrefetchServiceRuntimeException extends SodaRuntimeException {

    /**
     * Stays null when the no-argument constructor is used, so code that reads it must handle a
     * missing code.
     */
    public PrefetchUtil.PrefetchErrorCode errorCode = null;
    
    /**
     * Default constructor.
     */
    public SodaPrefetchServiceRuntimeException() {
        super();
    }
    
    /**
     * 
     * @param errorCode Error code describing the failure.
     */
    public SodaPrefetchServiceRuntimeException(PrefetchUtil.PrefetchErrorCode errorCode) {
        super();
        this.errorCode = errorCode;
    }

    public SodaPrefetchServiceRuntimeException(PrefetchUtil.PrefetchErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
    
    public SodaPrefetchServiceRuntimeException(PrefetchUtil.PrefetchErrorCode errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }
}
