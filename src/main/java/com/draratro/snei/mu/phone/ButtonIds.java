/*
 * Holds one integer button resource id as a public static constant.
 */
package com.draratro.snei.mu.phone;

/**
 * Resource id.
 */
public final class ButtonIds {
    public static final int buttonId = 2131361801;
}
