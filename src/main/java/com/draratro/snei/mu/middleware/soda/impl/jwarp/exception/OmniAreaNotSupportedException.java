package com.draratro.snei.mu.middleware.soda.impl.jwarp.exception;

/**
 * The area where the user currently is is not supported.
 */
public class OmniAreaNotSupportedException extends OmniException {

	/**
	 * This is an OmniException subtype, so catching OmniException also covers it.
	 */
	public OmniAreaNotSupportedException(String description) {
		super(description);
	}

	public OmniAreaNotSupportedException(Throwable throwable) {
		super(throwable);
	}

}
