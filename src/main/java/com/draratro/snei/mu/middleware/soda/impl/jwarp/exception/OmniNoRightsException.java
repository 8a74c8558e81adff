package com.draratro.snei.mu.middleware.soda.impl.jwarp.exception;

/**
 * The customer does not have the required rights.
 */
public class OmniNoRightsException extends OmniException {


	/**
	 * This is an OmniException subtype, so generic Omni handlers also catch it.
	 */
	public OmniNoRightsException(String msg) {
		super(msg);
	}

	public OmniNoRightsException(Throwable e) {
		super(e);
	}

}
