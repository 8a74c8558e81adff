package com.draratro.snei.mu.middleware.soda.api.provider;

/**
 * Channel rows. MyChannelColumns adds nothing, so channels, my channels and current-time channels
 * all share these keys.
 */
public interface SodaMediaStore$Audio$ChannelColumns extends
		SodaMediaStore$Audio$OmniDataObjectColumns {

	/* Name of the column storing channelGuid */
	public static final String CHANNEL_GUID = "channelGuid";
	/* Name of the column storing channelName */
	public static final String CHANNEL_NAME = "channelName";
	/* Name of the column storing channelDescription */
	public static final String CHANNEL_DESCRIPTION = "channelDescription";

	/* Name of the column storing lastModifiedDate */
	public static final String LAST_MODIFIED_DATE = "lastModifiedDate";
	/* Name of the column storing imageGuid */
	public static final String IMAGE_GUID = "imageGuid";

}
