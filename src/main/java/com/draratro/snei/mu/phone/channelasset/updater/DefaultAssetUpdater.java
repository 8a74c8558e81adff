package com.draratro.snei.mu.phone.channelasset.updater;

import android.content.Context;

import com.draratro.snei.mu.phone.channelasset.db.ChannelAssetDatabase;
import com.draratro.snei.mu.phone.channelasset.update.AssetRecord;
import com.draratro.snei.mu.phone.channelasset.update.ScreenDensity;

/**
 * Asset updater for default channel assets.
 * @see DefaultAssetUpdater#updateAsset
 */
public class DefaultAssetUpdater extends AbstractAssetUpdater {

	/**
	 * Context is kept by the base class only; updateAsset ignores url and screenDensity, writes no
	 * file, and only stores the GUID as the record checksum.
	 */
	public DefaultAssetUpdater(Context context) {
		super(context);
	}

	/**
	 * Default assets are identified by their GUID, which is stored into the
	 * record with AssetRecord#setChecksum().
	 * 
	 * Note: Those assets have no image file.
	 */
	public boolean updateAsset(String url, AssetRecord record, String guid, ScreenDensity screenDensity,
			ChannelAssetDatabase assetStore) {
		// DEFAULT asset has no file, we just update the database record.
		return updateDatabase(guid, record, assetStore);
	}

}
