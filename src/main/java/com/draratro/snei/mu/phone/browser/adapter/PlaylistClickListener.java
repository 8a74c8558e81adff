/*
 * Opens the track screen for a playlist thumbnail when it is tapped, using the PlaylistItem that
 * HomePlaylistAdapter stored in the artwork view's tag.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.content.Intent;
import android.view.View;

import com.draratro.snei.mu.phone.browser.activity.ActivityMyLibraryPlaylistTrackHome;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;

class PlaylistClickListener implements View.OnClickListener {
	final HomePlaylistAdapter adapter;
	
	PlaylistClickListener(HomePlaylistAdapter adapter) {
		this.adapter = adapter;
	}
	
	 @Override
        public void onClick(View v) {
		 	PlaylistItem curItem = (PlaylistItem)v.getTag();
		 	Intent intent = new Intent (adapter.context ,ActivityMyLibraryPlaylistTrackHome.class);
            intent.putExtra("IS_MYLIB", false);
            intent.putExtra("DataObject", curItem);
            // This flag is needed because the adapter's context is the application context rather
            // than an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.context.startActivity(intent);
	 }
}
