package com.draratro.snei.mu.middleware.soda.api.provider;

/**
 * Pairs a channelGuid with an assetGuid; the channel key matches ChannelColumns.
 */
public interface SodaMediaStore$Audio$ChannelAssetColumns extends
		SodaMediaStore$Audio$OmniDataObjectColumns {
	/* Name of the column storing the channelGuid */
	public static final String CHANNEL_GUID = "channelGuid";
	/* Name of the column storing the assetGuid */
	public static final String ASSET_GUID = "assetGuid";

}
