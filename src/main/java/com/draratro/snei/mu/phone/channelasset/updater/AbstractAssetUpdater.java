package com.draratro.snei.mu.phone.channelasset.updater;

import android.content.Context;

import com.draratro.snei.mu.phone.channelasset.db.ChannelAssetDatabase;
import com.draratro.snei.mu.phone.channelasset.type.AssetType;
import com.draratro.snei.mu.phone.channelasset.update.AssetRecord;
import com.draratro.snei.mu.phone.channelasset.update.AssetFileUtils;
import com.draratro.snei.mu.phone.fw.npclientbase.b.TaskLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Base class for asset updaters.
 * @see DbAssetUpdater
 * @see DefaultAssetUpdater
 */
abstract class AbstractAssetUpdater {

	private final Context context;

	protected AbstractAssetUpdater(Context context) {
		this.context = context;
	}

	/**
	 * Check if the specified asset map contains target asset entry.
	 * @param map the asset map
	 * @param assetType the target asset type
	 * @return true if asset is available.
	 */
	private boolean hasAsset(Map map, AssetType assetType) {
		// An entry counts only when its key is present and its url is non-empty; a key mapped to
		// null or an empty url is treated as missing.
		if (map.containsKey(assetType)) {
			String url = (String) map.get(assetType);
			if (url != null && url.length() > 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Get a set of asset information of specified channel from storage.
	 * @param store Asset-Store
	 * @param channelId Specify the channel ID to get asset.
	 * @return map of asset urls by asset type, or null if not found.
	 */
	protected Map buildAssetMap(ChannelAssetDatabase store, String channelId) {
		// A null store or an unknown channel yields null, which copyAsset treats as having no old
		// urls.
		if (store != null) {
			AssetRecord record = store.findByGuid(channelId);

			if (record != null) {
				// Both keys are always put, even when the record's url is null, so copyAsset sees
				// containsKey as true for each type.
				final Map map = new HashMap();

				// store urls into map by associating with asset types.
				map.put(AssetType.ICON, record.getUrl(AssetType.ICON));
				map.put(AssetType.BACKGROUND, record.getUrl(AssetType.BACKGROUND));

				return map;
			}
		}

		return null;
	}

	/**
	 * Copy urls from old asset map into new asset map, if old file is being
	 * replaced by new one, clears old file.
	 * 
	 * @param oldMap the old asset map
	 * @param newMap the new asset map which merge targets
	 */
	protected void copyAssets(Map oldMap, Map newMap) {
		copyAsset(oldMap, newMap, AssetType.ICON);
		copyAsset(oldMap, newMap, AssetType.BACKGROUND);
	}

	/*
	 * Implementation of merging asset urls.
	 */
	protected void copyAsset(Map oldMap, Map newMap, AssetType assetType) {
		// Without an old entry nothing is merged or deleted. A type missing from newMap is filled
		// from oldMap, so the record keeps its earlier url.
		if (oldMap != null && oldMap.containsKey(assetType)) {
			//extract old url from map(assetType as the key)
			String oldUrl = (String) oldMap.get(assetType);
			//copy old url into new map if it has none
			if (newMap.get(assetType) == null) {
				newMap.put(assetType, oldUrl);
			}

			// replace old image file with new one
			if (oldUrl != null && !oldUrl.equals(newMap.get(assetType))) {
				// Runs after the merge. If newMap kept the old url, nothing is deleted. Otherwise
				// the old path is handed to AssetFileUtils.deleteRecursively; for example, old
				// "a/icon" and new "b/icon" removes "a/icon".
				AssetFileUtils.deleteRecursively(new File(oldUrl));
			}
		}
	}

	/**
	 * Do steps to update this asset record with asset file and it's url.
	 * 
	 * @param record database record of target asset.
	 * @param map url map of new asset images.
	 * @param file unused
	 * @param database asset database, may be null
	 * @return true if both icon and background are available.
	 */
	protected boolean applyAssets(AssetRecord record, Map map, File file, ChannelAssetDatabase database) {
		// save old urls before merging.
		final Map oldMap = buildAssetMap(database, record.getPath());

		boolean hasIcon = hasAsset(map, AssetType.ICON);
		boolean hasBg = hasAsset(map, AssetType.BACKGROUND);

		// Old urls are merged and the record is written only when at least one new url exists;
		// with neither, the database and files are left untouched.
		if (hasIcon || hasBg) {
			copyAssets(oldMap, map);

			// update with merged url and map
			if (null != database) {
				database.save(record, map);
			}
		} else {
			TaskLog.infoFor(this, "channel asset icon and background is not found");
		}

		// hasIcon and hasBg were taken before the merge, so urls copied from oldMap do not count.
		// A partial update is still written but returns false.
		return (hasIcon && hasBg);
	}

	protected boolean updateDatabase(String guid, AssetRecord resource, ChannelAssetDatabase database) {

		TaskLog.infoFor(this, "updateDatabase for default resouce asset");

		// No url map is passed, so save receives only the record carrying its new
		// checksum.
		final Map map = null;
		if (resource != null) {
			resource.setChecksum(guid);
			TaskLog.infoFor(this, "asset image guid which is correspond to resolution:"+guid);

			TaskLog.infoFor(this, "try to update rows on DB");
			database.save(resource, map);
		}

		TaskLog.infoFor(this, "DB update is done.");
		// Always returns true; a null resource skips the write without being reported.
		return true;
	}

}
