/*
 * Checked OmniException for an aborted operation; the no-argument constructor passes an empty
 * message.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp.exception;

public class OmniAbortedException extends OmniException {

	public OmniAbortedException() {
		super("");
	}

	public OmniAbortedException(String description) {
		super(description);
	}

	public OmniAbortedException(Throwable t) {
		super(t);
	}
}
