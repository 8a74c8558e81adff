/*
 * Saves an asset record's url map to the database with no file, ignoring outpath; it returns true
 * only when both icon and background urls are non-empty.
 */
package com.draratro.snei.mu.phone.channelasset.updater;

import android.content.Context;

import com.draratro.snei.mu.phone.channelasset.db.ChannelAssetDatabase;
import com.draratro.snei.mu.phone.channelasset.update.AssetRecord;

import java.util.Map;

public class DbAssetUpdater extends AbstractAssetUpdater {

	public DbAssetUpdater(Context context) {
		super(context);
	}

	public boolean updateWithoutFile(AssetRecord entry,
			Map map,
			String outpath,
			ChannelAssetDatabase assetStore) {
		return applyAssets(entry, map, null, assetStore);
	}

}
