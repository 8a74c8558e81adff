package com.draratro.snei.mu.phone.channelasset.service;

/**
 * Interface for caller application to implement its behaviors invoked from channel asset updater service.
 * 
 *
 */
public interface ChannelAssetCallback {
	/**
	 * Invoked when ChannelAssetService is successfully bound by this application.
	 * This application can add listener from here, 
	 * then it can receives callback when asset update finished.
	 * @param service ChannelAsset service instance.
	 */
	void onConnected(IChannelAssetService service);
	
	/**
	 * Invoked when the connection to ChannelAssetService is lost.
	 */
	void onStoreEmptied();
}
