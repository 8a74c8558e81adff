package com.draratro.snei.mu.middleware.soda.impl.jwarp.util;

/**
 * Each message ends with a space so further detail can be appended directly.
 */
public class WarpLog$Msg {
	public static final String MSG_UNSUPPORTED_OPERATION = "unsupported operation. ";

	public static final String MSG_UNSUPPORTED_OBJECT_TYPE_ = "unsupported object type. ";

	public static final String MSG_EMPTY_ASSET_RESPONSE = "empty response. no asset data. ";

	public static final String MSG_CHANNEL_RIGHTS_ALLOW_PLAY_FALSE = "no permission to play this channel. ";

	public static final String MSG_FAILED_TO_GET_TRACK_DD = "failed to get track DD. ";

	public static final String MSG_FAILED_TO_GET_CH_TRACK_DD = "failed to get channel track DD. ";

	public static final String MSG_ABORTED = "aborted. ";
}
