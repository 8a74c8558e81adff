package com.draratro.snei.mu.phone.channelasset.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.draratro.snei.mu.phone.channelasset.service.ChannelAssetLoader;
import com.draratro.snei.mu.phone.channelasset.type.AssetType;

/**
 * Provides methods of loading channel images from storage.
 */
public class ChannelAssetImages {

	/**
	 * Load specified channel image, according to asset type ;
	 * @param context caller app's context
	 * @param urlPath URL of channel asset
	 * @param assetType Asset type
	 * @return Bitmap instance or null if not found.
	 */
	public static Bitmap loadBitmap(Context context, final String urlPath, AssetType assetType) {
		// Lookup and decoding are delegated to ChannelAssetLoader, so the null result for a
		// missing image comes from that loader.
		return ChannelAssetLoader.loadBitmap(context, urlPath, assetType);
	}

}
