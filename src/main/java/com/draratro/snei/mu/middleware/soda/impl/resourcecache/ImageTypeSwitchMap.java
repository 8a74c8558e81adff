/*
 * Builds, once during class initialization, a lookup array that turns each
 * ResourceHandler.ImageType constant into a fixed case number from 1 to 25, so a switch over that
 * enum can branch on these numbers instead of on ordinals. The array is indexed by ordinal and
 * sized from the enum as it is loaded at run time, so every ordinal has a slot. Each constant is
 * written in its own try block. A constant absent at run time throws NoSuchFieldError, which is
 * caught: its slot stays 0 and the remaining assignments still run.
 */
package com.draratro.snei.mu.middleware.soda.impl.resourcecache;

import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceHandler;

// Maps ImageType ordinals to case indices for switch statements; missing constants are skipped.
class ImageTypeSwitchMap {
    /**
     * There is one slot per ImageType constant, indexed by ordinal(). Java fills a new int array
     * with zeros, so any constant not assigned below, whether left off this list or missing at run
     * time, reads as 0, which no case number here uses. The case numbers follow only the order of
     * the assignments, not the enum's declaration order. For example, if LARGE were declared
     * third, its ordinal would be 2 and slot 2 would hold 1.
     */
    static final int[] $SwitchMap$com$sony$snei$mu$middleware$soda$api$resourcecache$ResourceHandler$ImageType = new int[ResourceHandler.ImageType.values().length];

    static {
        // The static block runs at most once, while the JVM initializes the class, and other
        // threads wait for that to finish before they can touch the array. Because each try guards
        // a single assignment, a NoSuchFieldError for one constant cannot skip the ones after it.
        try {
            // The plain sizes take 1 to 5 in the order LARGE, SMALL, EXTRASMALL, MEDIUM,
            // EXTRALARGE. ResourceTypeSwitchMap orders the IMAGE_ sizes differently, with MEDIUM
            // as 2 and EXTRASMALL as 5. So a number taken from one array must not be used to pick
            // a case in a switch built on the other.
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$resourcecache$ResourceHandler$ImageType[ResourceHandler.ImageType.LARGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$resourcecache$ResourceHandler$ImageType[ResourceHandler.ImageType.SMALL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$resourcecache$ResourceHandler$ImageType[ResourceHandler.ImageType.EXTRASMALL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$resourcecache$ResourceHandler$ImageType[ResourceHandler.ImageType.MEDIUM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$resourcecache$ResourceHandler$ImageType[ResourceHandler.ImageType.EXTRALARGE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            // From PLAYLIST_LARGE at 6 through MYCHANNEL_LDPI at 17, the numbers equal those that
            // ResourceTypeSwitchMap gives the same-named ResourceCache.ResourceType constants.
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$resourcecache$ResourceHandler$ImageType[ResourceHandler.ImageType.PLAYLIST_LARGE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$resourcecache$ResourceHandler$ImageType[ResourceHandler.ImageType.PLAYLIST_SMALL.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$resourcecache$ResourceHandler$ImageType[ResourceHandler.ImageType.CHANNELICON_ASSET_MOBILE_MDPI.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$resourcecache$ResourceHandler$ImageType[ResourceHandler.ImageType.CHANNELICON_ASSET_MOBILE_HDPI.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$resourcecache$ResourceHandler$ImageType[ResourceHandler.ImageType.CHANNELICON_ASSET_TABLET.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$resourcecache$ResourceHandler$ImageType[ResourceHandler.ImageType.BACKGROUND_ASSET_MOBILE_MDPI.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$resourcecache$ResourceHandler$ImageType[ResourceHandler.ImageType.BACKGROUND_ASSET_MOBILE_HDPI.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$resourcecache$ResourceHandler$ImageType[ResourceHandler.ImageType.BACKGROUND_ASSET_TABLET.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$resourcecache$ResourceHandler$ImageType[ResourceHandler.ImageType.MYCHANNEL_LARGE.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$resourcecache$ResourceHandler$ImageType[ResourceHandler.ImageType.MYCHANNEL_HDPI.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$resourcecache$ResourceHandler$ImageType[ResourceHandler.ImageType.MYCHANNEL_MDPI.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$resourcecache$ResourceHandler$ImageType[ResourceHandler.ImageType.MYCHANNEL_LDPI.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            // Numbers 18 to 25 cover the MYCH_ constants in two groups of four, each ordered
            // LARGE, HDPI, MDPI, LDPI, the same order the MYCHANNEL_ group uses at 14 to 17.
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$resourcecache$ResourceHandler$ImageType[ResourceHandler.ImageType.MYCH_ARTIST_LARGE.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$resourcecache$ResourceHandler$ImageType[ResourceHandler.ImageType.MYCH_ARITST_HDPI.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$resourcecache$ResourceHandler$ImageType[ResourceHandler.ImageType.MYCH_ARITST_MDPI.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$resourcecache$ResourceHandler$ImageType[ResourceHandler.ImageType.MYCH_ARITST_LDPI.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$resourcecache$ResourceHandler$ImageType[ResourceHandler.ImageType.MYCH_TRACK_LARGE.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$resourcecache$ResourceHandler$ImageType[ResourceHandler.ImageType.MYCH_TRACK_HDPI.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$resourcecache$ResourceHandler$ImageType[ResourceHandler.ImageType.MYCH_TRACK_MDPI.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$resourcecache$ResourceHandler$ImageType[ResourceHandler.ImageType.MYCH_TRACK_LDPI.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
    }
}
