/*
 * Runtime exception for a server code, or a field id and error code pair, reported in its message
 * as undefined, with the numbers shown in hex.
 */
package com.draratro.snei.np.nativeclient.exception;

public class UndefinedServerException extends RuntimeException {

	private static final long serialVersionUID = 6833648672090894486L;
	
	private int code;
	
	public UndefinedServerException() {
		
	}
	
	public UndefinedServerException(int code) {
		super("Undefined server code 0x" + Integer.toHexString(code));
		this.code = code;
	}
	
	public UndefinedServerException(int fieldId, int errorCode) {
		super("Undefined input field id 0x" + Integer.toHexString(fieldId) + " and/or input error code 0x" + Integer.toHexString(errorCode));
	}
	
	public UndefinedServerException(String message) {
		super(message);
	}
	
	/**
	 * Set only by the int constructor; the other constructors leave it 0.
	 */
	public int getCode() {
		return this.code;
	}

}
