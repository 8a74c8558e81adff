/*
 * OmniException subtype that can also carry an HTTP status code. The code stays -1 unless a
 * constructor taking httpCode is used, so -1 means that none was given.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp.exception;

public class OmniServerException extends OmniException {

	private int httpResponseCode = -1;

	public OmniServerException(String description) {
		super(description);
	}

	public OmniServerException(String description, int httpCode) {
		super(description);
		this.httpResponseCode = httpCode;
	}

	public OmniServerException(Throwable t) {
		super(t);
	}

	public OmniServerException(Throwable t, int httpCode) {
		super(t);
		this.httpResponseCode = httpCode;
	}

	public int getHttpResponseCode() {
		return httpResponseCode;
	}
}
