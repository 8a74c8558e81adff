package com.draratro.snei.mu.middleware.soda.impl.jwarp.util.depends;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpLog;

/**
 * Logging helper for WarpConnection.
 */
class WarpConnection$Log extends WarpLog {

	/**
	 * Never instantiated; callers use only static methods such as d and w.
	 */
	private WarpConnection$Log() {
	}
}
