/*
 * Two slide directions; AnimationData starts with RIGHT.
 */
package com.draratro.snei.mu.phone.browser.data;

public enum SlideDirection {
    RIGHT,
    LEFT
}
