/*
 * Callback that receives a measured grid row height in pixels.
 */
package com.draratro.snei.mu.phone.browser.activity;

public interface RowHeightListener {
    
    void onRowHeightComputed(int pixels);
    
}
