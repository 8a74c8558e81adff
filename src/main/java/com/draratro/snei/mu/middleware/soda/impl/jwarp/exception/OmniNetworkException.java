/*
 * OmniException subtype whose constructors only forward a message or a cause to the base.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp.exception;

/**
 * Network failure.
 */
public class OmniNetworkException extends OmniException {

	public OmniNetworkException(String msg) {
		super(msg);
	}

	public OmniNetworkException(Throwable e) {
		super(e);
	}
}
