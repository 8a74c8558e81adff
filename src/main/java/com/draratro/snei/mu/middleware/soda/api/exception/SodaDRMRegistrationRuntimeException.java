/*
 * Unchecked SodaRuntimeException subtype with no extra fields; it is created either bare or with a
 * message and a cause.
 */
package com.draratro.snei.mu.middleware.soda.api.exception;

public class SodaDRMRegistrationRuntimeException extends SodaRuntimeException {

	public SodaDRMRegistrationRuntimeException() {
		super();
	}

	public SodaDRMRegistrationRuntimeException(String detailMessage,
			Throwable throwable) {
		super(detailMessage, throwable);
	}
	
	
}
