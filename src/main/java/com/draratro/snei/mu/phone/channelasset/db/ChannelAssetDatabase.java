/*
 * Describes a store of channel asset records keyed by channel guid. Callers open it in a mode,
 * look up, save or clear records, and then close it. The map passed to save holds asset file paths
 * keyed by asset type.
 */
package com.draratro.snei.mu.phone.channelasset.db;

import android.content.Context;

import com.draratro.snei.mu.phone.channelasset.update.AssetRecord;

import java.util.Map;

public interface ChannelAssetDatabase
{

    void close();
    AssetRecord findByGuid(String guid);
    void save(AssetRecord assetRecord, Map assets);
    void clear();
    void open(Context context, AccessMode accessMode);
}
