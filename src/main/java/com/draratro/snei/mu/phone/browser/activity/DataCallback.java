/*
 * Callback that receives the media item a user selected.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.browser.data.MediaItem;

public interface DataCallback {
	
    void onItemSelected(MediaItem item);

}
