package com.draratro.snei.mu.middleware.soda.impl.jwarp.util;

public class WarpHelperBase$Log  extends WarpLog {

	/**
	 * The constructor is protected; WarpLog's methods are static, so no instance is needed.
	 */
	protected WarpHelperBase$Log() {
	}

}
