package com.draratro.snei.mu.middleware.soda.impl.jwarp.util;

public enum WarpHelperBase$QueryType {
	/**
	 * The number is the default expiry in seconds that processRequestOfType uses.
	 */
	DEFAULT		(0), 
	CUSTOMER	(1);

	private final int mDefaultExpiresSecs;

	WarpHelperBase$QueryType(int defaultExpiresSecs) { 
		mDefaultExpiresSecs = defaultExpiresSecs; }
	public int getDefaultExpiresSecs() { 
		return mDefaultExpiresSecs; 
	}
}
