/*
 * Checked license exception holding an optional LicenseError. The message is the error's text, and
 * the no-argument form leaves the error null.
 */
package com.draratro.snei.mu.phone.fw.license;

public class LicenseException extends Exception {
	private static final long serialVersionUID = 1L;
	private LicenseError error;

	public LicenseException() {
		super();
	}

	public LicenseException(LicenseError error) {
		super(error.toString());
		this.error = error;
	}

	public LicenseError getError() {
		return error;
	}
}
