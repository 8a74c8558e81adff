/*
 * OmniException subtype whose constructors only forward a message or a cause.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp.exception;

public class OmniSSLException extends OmniException {

	public OmniSSLException(String description) {
		super(description);
	}

	public OmniSSLException(Throwable t) {
		super(t);
	}
}
