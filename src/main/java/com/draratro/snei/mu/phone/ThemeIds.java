package com.draratro.snei.mu.phone;

/**
 * Attribute resource id.
 */
public final class ThemeIds {
    public static final int themeAttrId = 2130771971;
}
