/*
 * Holds three view resource ids as public static int constants.
 */
package com.draratro.snei.mu.phone;

/**
 * View resource ids.
 */
public final class ViewIds {
    public static final int primaryViewId = 2131427340;

    public static final int secondaryViewId = 2131427339;

    public static final int tertiaryViewId = 2131427341;
}
