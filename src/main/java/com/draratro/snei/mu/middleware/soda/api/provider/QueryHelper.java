package com.draratro.snei.mu.middleware.soda.api.provider;

/**
 * Some static enums, for sending a request to the provider with proper types.
 */
public class QueryHelper {


	public static final String FALSE = "false";

	public static final String TRUE = "true";
	
	private static final String FAVORITE_CHANNEL_GUID = "85ffd1e7bf9d078ce040a8c01579028c";

	/**
	 * Separator placed between GUIDs when several go in one value.
	 */
	public static final String TRACK_GUID_LIST_DELIMITER = ":";
	
	public static final String DEFAULT_OBJECT_KIND = "channel";
	
	/**
	 * Exact, case-sensitive match against the fixed GUID; a null cid gives false.
	 */
	public static boolean isfavoritechannel(String cid) {
		return QueryHelper.FAVORITE_CHANNEL_GUID.equals(cid);
	}
}
