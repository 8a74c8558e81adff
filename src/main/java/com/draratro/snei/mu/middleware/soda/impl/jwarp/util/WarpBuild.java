/*
 * Holds the implementation classes that WarpHelperBase and WarpLog create by reflection through
 * their no-argument constructors, and the logging switch that WarpLog copies into its ENABLE
 * constant when that class loads.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp.util;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.depends.WarpConnection;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.depends.soda.WarpConnectionSoda;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.depends.soda.WarpLogWriterSoda;

public class WarpBuild {
	static Class DefaultConnectionClass = WarpConnectionSoda.class;
	static Class DefaultLogWriterClass = WarpLogWriterSoda.class;
	public static boolean ENABLE_LOGGING = false;
	// Used when gzip compression is enabled.
	static Class GzipConnectionClass = WarpConnection.class;
}
