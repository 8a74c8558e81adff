/*
 * SodaIORuntimeException subtype that is created empty or wrapping a cause; it has no constructor
 * that takes only a message.
 */
package com.draratro.snei.mu.middleware.soda.api.exception;

public class SodaExternalStoragePermissionRuntimeException extends SodaIORuntimeException {

	public SodaExternalStoragePermissionRuntimeException() {
        super();
    }
    
    public SodaExternalStoragePermissionRuntimeException(Throwable cause) {
        super(cause);
    }

}
