/*
 * SodaIORuntimeException subtype built empty or wrapping a cause; it has no constructor that takes
 * only a message.
 */
package com.draratro.snei.mu.middleware.soda.api.exception;

public class SodaNoExternalStorageRuntimeException extends SodaIORuntimeException {

	public SodaNoExternalStorageRuntimeException() {
        super();
    }
    
    public SodaNoExternalStorageRuntimeException(Throwable cause) {
        super(cause);
    }

}
