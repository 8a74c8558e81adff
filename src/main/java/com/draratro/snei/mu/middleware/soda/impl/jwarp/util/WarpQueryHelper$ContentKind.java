package com.draratro.snei.mu.middleware.soda.impl.jwarp.util;

/**
 * ContentKind is used as a filter in queries.
 *
 */
public enum WarpQueryHelper$ContentKind {

	/**
	 * Exclude none; results in both low and high quality content being included
	 */
	NONE,

	/**
	 * Exclude low quality content
	 */
	HIGH_Q,

	/**
	 * Exclude high quality content
	 */
	LOW_Q,
	
	/**
	 * Exclude tracks that are not twelve tone
	 */
	TWELVETONE
}
