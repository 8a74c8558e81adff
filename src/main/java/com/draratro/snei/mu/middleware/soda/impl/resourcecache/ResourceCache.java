/*
 * The cache contract: open or locate a resource either by id and type or by channel, playlist,
 * track and date, register fallback read sources, check existence, and remove or clear entries.
 */
package com.draratro.snei.mu.middleware.soda.impl.resourcecache;

import java.io.InputStream;

public interface ResourceCache {

    /**
     * With storeRead set, a resource fetched from a source may also be kept in the cache.
     */
    InputStream openStream(String guid, ResourceCache.ResourceType type, boolean storeRead);

    InputStream openStream(String channelId, String playlistId, String trackId, String yyyymmdd, ResourceCache.ResourceType type,
            boolean storeRead);

    void release();

    void addReadSource(ReadSource readSource);

    boolean exists(String guid, ResourceCache.ResourceType type);

    boolean exists(String channelId, String codec, String segment, String yyyymmdd, ResourceCache.ResourceType type);

    String findPath(String guid, ResourceCache.ResourceType type);

    String findPath(String channelId, String playlistId, String trackId, String yyyymmdd, ResourceCache.ResourceType type);

    void remove(String guid, ResourceCache.ResourceType type);

    void closeSources();

    void clearAll();

    /**
     * LocalResourceCache calls this for each eviction and each remove call, but not for clearAll.
     */
    public interface OnRemovedListener {
        void onRemoved(String guid, ResourceCache.ResourceType type);
    }

    /**
     * Each type's value string names its subdirectory under the cache root. Values must stay
     * distinct so that a file's directory maps back to exactly one type.
     */
    public enum ResourceType {

        AUDIO_CONTENT("1"), // 音声データ
        AUDIO_PREVIEW("2"), // 音声視聴用データ

        IMAGE_LARGE("4"), // 画像/大サイズ
        IMAGE_SMALL("5"),
        IMAGE_EXTRASMALL("6"), // 画像/小サイズ
        IMAGE_MEDIUM("18"), // 画像/中サイズ
        IMAGE_EXTRALARGE("19"), // 画像/大サイズ

        CHANNEL_ASSET("7"), // チャンネルアイコン/アセット
        CHANNELICON_ASSET_MOBILE_MDPI("8"), // チャンネルアイコン/アセット
        CHANNELICON_ASSET_MOBILE_HDPI("9"), // チャンネルアイコン/アセット
        CHANNELICON_ASSET_TABLET("10"), // チャンネルアイコン/アセット
        BACKGROUND_ASSET_MOBILE_MDPI("11"), // 背景画像/アセット
        BACKGROUND_ASSET_MOBILE_HDPI("12"), // 背景画像/アセット
        BACKGROUND_ASSET_TABLET("13"), // 背景画像/アセット

        MYCHANNEL_MDPI("14"), // マイチャンネルアイコン/アセット
        MYCHANNEL_HDPI("15"), // マイチャンネルアイコン/アセット
        MYCHANNEL_LDPI("16"), // マイチャンネルアイコン/アセット
        MYCHANNEL_LARGE("17"), // マイチャンネルアイコン/アセット

        PLAYLIST_LARGE("30"), // プレイリスト/大
        PLAYLIST_SMALL("31"), // プレイリスト/小

        AUDIO_LICENSE_PREMIUM("50"), // 音声ライセンスPremium
        AUDIO_LICENSE_BASIC("51"); // 音声ライセンスBasic

        private final String value;

        private ResourceType(final String theValue) {
            value = theValue;
        }

        public String getValue() {
            return value;
        }

    }
}
