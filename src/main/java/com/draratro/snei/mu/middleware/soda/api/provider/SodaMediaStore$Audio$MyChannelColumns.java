package com.draratro.snei.mu.middleware.soda.api.provider;

/**
 * Declares no keys of its own; every key comes from ChannelColumns.
 */
public interface SodaMediaStore$Audio$MyChannelColumns extends
		SodaMediaStore$Audio$ChannelColumns {

}
