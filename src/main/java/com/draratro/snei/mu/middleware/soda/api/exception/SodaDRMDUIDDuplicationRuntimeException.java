/*
 * Unchecked SodaRuntimeException subtype built either with no details or with a message plus a
 * cause, both passed straight to the parent.
 */
package com.draratro.snei.mu.middleware.soda.api.exception;

public class SodaDRMDUIDDuplicationRuntimeException extends SodaRuntimeException {

	public SodaDRMDUIDDuplicationRuntimeException() {
		super();
	}

	public SodaDRMDUIDDuplicationRuntimeException(String detailMessage,
			Throwable throwable) {
		super(detailMessage, throwable);
	}
	
	
}
