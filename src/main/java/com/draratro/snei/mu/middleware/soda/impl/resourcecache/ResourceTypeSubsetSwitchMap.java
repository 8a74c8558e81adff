/*
 * Builds a lookup array that gives eight of the ResourceCache.ResourceType constants the case
 * numbers 1 to 8, indexed by ordinal, for a switch that handles only those types. Every other
 * constant keeps the default 0, and so does any listed constant that is missing at run time. Each
 * assignment has its own try, so a NoSuchFieldError skips only that one assignment.
 */
package com.draratro.snei.mu.middleware.soda.impl.resourcecache;

// Maps a subset of ResourceType ordinals to case indices for switch statements; missing constants are skipped.
class ResourceTypeSubsetSwitchMap {
    /**
     * These numbers differ from ResourceTypeSwitchMap for the same constants. For example,
     * IMAGE_SMALL is 2 here but 3 there, and AUDIO_CONTENT is 4 here but 18 there, so the two
     * arrays are not interchangeable.
     */
    static final int[] $SwitchMap$com$sony$snei$mu$middleware$soda$impl$resourcecache$ResourceCache$ResourceType = new int[ResourceCache.ResourceType.values().length];

    static {
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$impl$resourcecache$ResourceCache$ResourceType[ResourceCache.ResourceType.IMAGE_LARGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$impl$resourcecache$ResourceCache$ResourceType[ResourceCache.ResourceType.IMAGE_SMALL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$impl$resourcecache$ResourceCache$ResourceType[ResourceCache.ResourceType.IMAGE_EXTRASMALL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$impl$resourcecache$ResourceCache$ResourceType[ResourceCache.ResourceType.AUDIO_CONTENT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$impl$resourcecache$ResourceCache$ResourceType[ResourceCache.ResourceType.AUDIO_PREVIEW.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$impl$resourcecache$ResourceCache$ResourceType[ResourceCache.ResourceType.AUDIO_LICENSE_PREMIUM.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$impl$resourcecache$ResourceCache$ResourceType[ResourceCache.ResourceType.AUDIO_LICENSE_BASIC.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$impl$resourcecache$ResourceCache$ResourceType[ResourceCache.ResourceType.CHANNEL_ASSET.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
