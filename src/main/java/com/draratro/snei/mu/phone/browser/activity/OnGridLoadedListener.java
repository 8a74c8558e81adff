/*
 * Callback through which a grid reports that it has loaded.
 */
package com.draratro.snei.mu.phone.browser.activity;

public interface OnGridLoadedListener {

    void onLoaded();

}
