/*
 * Holds only the logging module name, taken from LogEx's UTIL entry, and this class's simple name.
 */
package com.draratro.snei.mu.middleware.soda.api.util;

import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

/**
 * config utility
 */
public class SodaConfig {

	private static final String moduleName = LogEx.modules.UTIL.name();
	private static final String className = SodaConfig.class.getSimpleName();
}
