/*
 * Callback for an action on a media item, with an anchor view passed alongside.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;

import com.draratro.snei.mu.phone.browser.data.MediaItem;

public interface TrackListListener {
   void onItemAction(MediaItem item, View anchor);
}
