package com.draratro.snei.mu.middleware.soda.impl.jwarp.exception;

/**
 * Base class of the Omni exceptions, to simplify catching
 * all error types in your code.
 */
public class OmniException extends Exception {

	/**
	 * This is a checked exception, so every Omni call that throws it must declare or handle it.
	 */
	public OmniException(String msg) {
		super(msg);
	}

	public OmniException(Throwable e) {
		super(e);
	}
}
