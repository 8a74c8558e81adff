package com.draratro.snei.mu.middleware.soda.impl.jwarp.exception;

/**
 * The requested customer type is not valid.
 */
public class OmniInvalidCustomerTypeException extends OmniException {


	/**
	 * Takes either a message or a wrapped cause, and no constructor takes both.
	 */
	public OmniInvalidCustomerTypeException(String msg) {
		super(msg);
	}

	public OmniInvalidCustomerTypeException(Throwable e) {
		super(e);
	}
}
