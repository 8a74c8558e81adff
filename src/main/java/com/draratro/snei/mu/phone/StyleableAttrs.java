/*
 * Groups attribute id arrays as public static constants. The four names at the end alias app
 * arrays rather than copying them, so each alias and its source are one array object, and a write
 * through either one shows in both.
 */
package com.draratro.snei.mu.phone;

/**
 * Styleable attribute id arrays. The app attribute arrays are named after
 * the offsets of their ids within the app's attribute block.
 */
public final class StyleableAttrs {
    /**
     * Thirteen framework attribute ids in ascending order.
     */
    public static final int[] androidAttrs = {
            16842901, 16842902, 16842903, 16842904,
            16842905, 16842906, 16842907, 16842964,
            16842965, 16842996, 16842997, 16843062,
            16843068
    };
    /**
     * Eight framework layout attribute ids, also in ascending order.
     */
    public static final int[] androidLayoutAttrs = {
            16842927, 16843125, 16843126, 16843131,
            16843362, 16843436, 16843437, 16843759
    };
    /**
     * Offsets are counted from the first id of appAttrs0To2: 2130771980 - 2130771968 = 12, up to
     * 17 for the sixth id.
     */
    public static final int[] appAttrs12To17 = {
            2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985
    };
    public static final int[] appAttrs37 = {
            2130772005
    };
    /**
     * Shared with switchAttrs; holds eight ids at offsets 4 to 11.
     */
    public static final int[] appAttrs4To11 = {
            2130771972, 2130771973, 2130771974, 2130771975, 2130771976,
            2130771977, 2130771978, 2130771979
    };
    /**
     * Offset 0 of the app block, the base that every other app array's offsets are measured from.
     * Offset 3 is in no array here; ThemeIds holds that id.
     */
    public static final int[] appAttrs0To2 = {
            2130771968, 2130771969, 2130771970
    };
    public static final int[] appAttrs18To19 = {
            2130771986, 2130771987
    };
    public static final int[] appAttrs20To36 = {
            2130771988, 2130771989, 2130771990, 2130771991, 2130771992,
            2130771993, 2130771994, 2130771995, 2130771996, 2130771997,
            2130771998, 2130771999, 2130772000, 2130772001, 2130772002,
            2130772003, 2130772004
    };
    /**
     * Zero-length array with no elements to change, so one instance can be shared.
     */
    public static final int[] emptyAttrs = new int[0];
    public static final int[] appAttrs38To46 = {
            2130772006, 2130772007, 2130772008, 2130772009, 2130772010,
            2130772011, 2130772012, 2130772013, 2130772014
    };
    public static final int[] appAttrs47 = {
            2130772015
    };
    /** slidingmenu.Switch: thumb, track, textOn, textOff, switchPadding, switchTextAppearance, switchMinWidth, thumbTextPadding. */
    public static final int[] switchAttrs = appAttrs4To11;
    /** fw.widget.ExtendedImageView: image, radiusX, radiusY, effectFrom, effectTo, effectTerminate. */
    public static final int[] extendedImageViewAttrs = appAttrs12To17;
    /** fw.widget.MusicImageView: pattern, rounded. */
    public static final int[] musicImageViewAttrs = appAttrs18To19;
    /** browser.activity.HomeGridLayout: heading. */
    public static final int[] attrsGroupC = appAttrs37;
}
