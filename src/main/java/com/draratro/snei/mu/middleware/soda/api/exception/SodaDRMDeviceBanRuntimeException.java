/*
 * SodaRuntimeException subtype with no added state, built empty or from a message and a cause that
 * go to the parent.
 */
package com.draratro.snei.mu.middleware.soda.api.exception;

public class SodaDRMDeviceBanRuntimeException extends SodaRuntimeException {

	public SodaDRMDeviceBanRuntimeException() {
		super();
	}

	public SodaDRMDeviceBanRuntimeException(String detailMessage,
			Throwable throwable) {
		super(detailMessage, throwable);
	}
	
	
}
