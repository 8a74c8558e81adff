/*
 * Opens the track screen for an album thumbnail when it is tapped, reading the ReleaseItem that
 * AlbumThumbAdapter stored in the view's tag and passing it on as the DataObject extra.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.content.Intent;
import android.view.View;

import com.draratro.snei.mu.phone.browser.activity.ActivityRecentlyAddedAlbumsChartTracks;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;

class AlbumClickListener implements View.OnClickListener {
	 final AlbumThumbAdapter adapter;
	 
	 AlbumClickListener(AlbumThumbAdapter adapter) {
		 this.adapter = adapter;
	 }
	 
	 @Override
     public void onClick(View v) {
		 ReleaseItem curItem = (ReleaseItem)v.getTag();
		 Intent intent = new Intent (adapter.context, ActivityRecentlyAddedAlbumsChartTracks.class);
         intent.putExtra("IS_MYLIB", false);
         intent.putExtra("DataObject", curItem);
         // The adapter's context is the application context, and starting an activity from a
         // non-activity context requires FLAG_ACTIVITY_NEW_TASK.
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         if(adapter.browserActivity != null) {
        	 adapter.browserActivity.prepareScreenshotTransition();
             adapter.browserActivity.launch(intent);
         } else {
        	 adapter.context.startActivity(intent); 
         }
		 
	}
}
