/*
 * Single-method completion callback; onComplete takes no arguments and returns nothing.
 */
package com.draratro.snei.mu.phone.browser.activity;

public interface SimpleCallback {
    void onComplete();
}
