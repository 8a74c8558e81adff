package com.draratro.snei.mu.middleware.soda.api.provider;

/**
 * Category rows. OBJECT_KIND shares the "objectKind" value with the search-result and starts-with
 * column sets.
 */
public interface SodaMediaStore$Audio$CategoryColumns extends
		SodaMediaStore$Audio$OmniDataObjectColumns {

	/*
	 * Name of the column storing the categoryGuid
	 */
	public static final String CATEGORY_GUID = "categoryGuid";

	/*
	 * Name of the column storing the categoryName.
	 */
	public static final String CATEGORY_NAME = "categoryName";

	/*
	 * Name of the column storing the categoryKind.
	 */
	public static final String CATEGORY_KIND = "categoryKind";

	/*
	 * Name of the column storing the objectKind.
	 */
	public static final String OBJECT_KIND = "objectKind";

}
