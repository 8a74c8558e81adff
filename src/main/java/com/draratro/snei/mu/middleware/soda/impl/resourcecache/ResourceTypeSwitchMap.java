/*
 * Builds a lookup array that gives ResourceCache.ResourceType constants fixed case numbers from 1
 * to 22, indexed by ordinal. A switch over resource types can then branch on numbers that do not
 * change when the enum's declaration order changes. The array is sized from the enum at run time
 * and is filled once by the static block during class initialization. Each assignment sits in its
 * own try. A constant absent at run time raises NoSuchFieldError, which is caught, so that slot
 * stays 0 and the rest are still filled.
 */
package com.draratro.snei.mu.middleware.soda.impl.resourcecache;

// Maps ResourceType ordinals to case indices for switch statements; missing constants are skipped.
class ResourceTypeSwitchMap {
    /**
     * The array starts zero-filled, so any constant not listed below reads 0, a value no case
     * number uses. For example, whatever ordinal AUDIO_CONTENT has, that slot ends up holding 18,
     * while a constant added to the enum but not listed here reads 0.
     */
    static final int[] $SwitchMap$com$sony$snei$mu$middleware$soda$impl$resourcecache$ResourceCache$ResourceType = new int[ResourceCache.ResourceType.values().length];

    static {
        try {
            // The five IMAGE_ sizes take 1 to 5 in the order LARGE, MEDIUM, SMALL, EXTRALARGE,
            // EXTRASMALL. ImageTypeSwitchMap uses a different order for ImageType: LARGE, SMALL,
            // EXTRASMALL, MEDIUM, EXTRALARGE. So a number from one array does not select the
            // matching size in a switch built on the other.
            $SwitchMap$com$sony$snei$mu$middleware$soda$impl$resourcecache$ResourceCache$ResourceType[ResourceCache.ResourceType.IMAGE_LARGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$impl$resourcecache$ResourceCache$ResourceType[ResourceCache.ResourceType.IMAGE_MEDIUM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$impl$resourcecache$ResourceCache$ResourceType[ResourceCache.ResourceType.IMAGE_SMALL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$impl$resourcecache$ResourceCache$ResourceType[ResourceCache.ResourceType.IMAGE_EXTRALARGE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$impl$resourcecache$ResourceCache$ResourceType[ResourceCache.ResourceType.IMAGE_EXTRASMALL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            // From PLAYLIST_LARGE at 6 through MYCHANNEL_LDPI at 17, each number matches the one
            // ImageTypeSwitchMap gives the ImageType constant of the same name.
            $SwitchMap$com$sony$snei$mu$middleware$soda$impl$resourcecache$ResourceCache$ResourceType[ResourceCache.ResourceType.PLAYLIST_LARGE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$impl$resourcecache$ResourceCache$ResourceType[ResourceCache.ResourceType.PLAYLIST_SMALL.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$impl$resourcecache$ResourceCache$ResourceType[ResourceCache.ResourceType.CHANNELICON_ASSET_MOBILE_MDPI.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$impl$resourcecache$ResourceCache$ResourceType[ResourceCache.ResourceType.CHANNELICON_ASSET_MOBILE_HDPI.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$impl$resourcecache$ResourceCache$ResourceType[ResourceCache.ResourceType.CHANNELICON_ASSET_TABLET.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$impl$resourcecache$ResourceCache$ResourceType[ResourceCache.ResourceType.BACKGROUND_ASSET_MOBILE_MDPI.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$impl$resourcecache$ResourceCache$ResourceType[ResourceCache.ResourceType.BACKGROUND_ASSET_MOBILE_HDPI.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$impl$resourcecache$ResourceCache$ResourceType[ResourceCache.ResourceType.BACKGROUND_ASSET_TABLET.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$impl$resourcecache$ResourceCache$ResourceType[ResourceCache.ResourceType.MYCHANNEL_LARGE.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$impl$resourcecache$ResourceCache$ResourceType[ResourceCache.ResourceType.MYCHANNEL_HDPI.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$impl$resourcecache$ResourceCache$ResourceType[ResourceCache.ResourceType.MYCHANNEL_MDPI.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$impl$resourcecache$ResourceCache$ResourceType[ResourceCache.ResourceType.MYCHANNEL_LDPI.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            // The audio and channel-asset constants take 18 to 22 here, while
            // ResourceTypeSubsetSwitchMap gives the same five constants 4 to 8.
            $SwitchMap$com$sony$snei$mu$middleware$soda$impl$resourcecache$ResourceCache$ResourceType[ResourceCache.ResourceType.AUDIO_CONTENT.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$impl$resourcecache$ResourceCache$ResourceType[ResourceCache.ResourceType.AUDIO_PREVIEW.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$impl$resourcecache$ResourceCache$ResourceType[ResourceCache.ResourceType.AUDIO_LICENSE_PREMIUM.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$impl$resourcecache$ResourceCache$ResourceType[ResourceCache.ResourceType.AUDIO_LICENSE_BASIC.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$impl$resourcecache$ResourceCache$ResourceType[ResourceCache.ResourceType.CHANNEL_ASSET.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
    }
}
