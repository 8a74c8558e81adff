package com.draratro.snei.mu.middleware.soda.api.provider;

import android.provider.BaseColumns;

/**
 * Root of all column sets. COUNT is "count", a different key from BaseColumns._COUNT ("_count").
 */
public interface SodaMediaStore$Audio$OmniDataObjectColumns extends
		BaseColumns {

	/*
	 * Indicates about the start Index
	 */
	public static final String START_INDEX = "startIndex";

	/*
	 * Indicates about the end Index
	 */
	public static final String END_INDEX = "endIndex";

	/*
	 * Indicates about the count value
	 */
	public static final String COUNT = "count";

}
