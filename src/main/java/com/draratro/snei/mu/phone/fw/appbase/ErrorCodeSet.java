package com.draratro.snei.mu.phone.fw.appbase;

import java.util.HashSet;
import java.util.Set;

public class ErrorCodeSet {
	/**
	 * The raw set holds autoboxed Integers, and contains() boxes its argument the same way, so
	 * lookups match by value.
	 */
	static final Set ERROR_CODES = new HashSet();
	static {
		ERROR_CODES.add(4107);
		ERROR_CODES.add(4108);
		ERROR_CODES.add(4109);
		ERROR_CODES.add(4110);
		ERROR_CODES.add(4115);
		ERROR_CODES.add(4116);
		ERROR_CODES.add(4119);
		ERROR_CODES.add(4140);
	}

	/**
	 * Determines if the code is a recognized error code.
	 *
	 * @param errorCode the error code
	 * @return true if it is recognized, false if not
	 */
	public static boolean isKnownError(int errorCode) {
		// Any code not added above, including -1, returns false.
		return ERROR_CODES.contains(errorCode);
	}
}
