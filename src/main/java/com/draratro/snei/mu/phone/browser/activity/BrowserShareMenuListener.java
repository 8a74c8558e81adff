/*
 * Handles the add-options menu for a browser item. It can add the selected item to my library,
 * hand it to the pending playlist action as a track, open ActivityTabRelatedBase for a track, or
 * share it as an album or song link. Position 1 writes the shared objectType on the parent
 * ActivityBrowserBase, so the action run next sees TRACK.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.draratro.snei.mu.middleware.soda.api.event.LibraryActionItem.ObjectType;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.socialshare.SocialShareLinks;
import com.draratro.snei.mu.phone.socialshare.ShareMode;
import com.draratro.snei.mu.phone.socialshare.ShareType;

/**
 * A {@link DialogInterface.OnClickListener} implementation for the context
 * menu in a browser.
 */
class  BrowserShareMenuListener implements
		DialogInterface.OnClickListener {

	/**
	 * Parent activity whose selectedData and objectType every click reads.
	 */
	final ActivityBrowserBase browser;
	
	/**
	 * Constructor.
	 * 
	 * @param browserBase The parent activity for this listener.
	 */
	BrowserShareMenuListener(ActivityBrowserBase browserBase) {		
		this.browser = browserBase;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Positions of the add-options menus: 0 adds to my library, 1 adds to a playlist as a
		// track, 3 opens related tabs only for tracks, and any other position shares.
		if (which == 0) {
			// The library add uses whatever objectType the activity currently holds, which an
			// earlier position 1 click may have set to TRACK.
			browser.addToMyLibrary(browser.selectedData.getGuid(), browser.objectType);
		} else if (which == 1) {
			// objectType is set before runPendingAction so the action treats the selection as a
			// track; swapping the two lines would run it with the old type.
			browser.objectType = ObjectType.TRACK;
			ActivityBrowserBase.runPendingAction(browser);
		} else if (which == 3) {
			
			// Position 3 acts only on tracks, and the track's own guid is passed as ALBUM_GUID.
			if ( browser.selectedData instanceof TrackItem) {
				TrackItem track = (TrackItem)browser.selectedData;		
				Intent intent = new Intent(browser.parentActivity,ActivityTabRelatedBase.class);					
				intent.putExtra("TAB_INDEX", 0);
				intent.putExtra("ARTIST_NAME", track.getArtistName());
				intent.putExtra("ARTIST_GUID", track.getArtistGuid());
				intent.putExtra("ALBUM_GUID", track.getGuid());
				intent.putExtra("BACKGROUND_IMAGE_GUID", track.getImageGuid());							
				browser.launch(intent);
			}
		} else {
			// Any position other than 0, 1 and 3, for example 2, shares the item, which must exist
			// and have a non-empty guid and name.
			if (null != browser.selectedData &&
					browser.selectedData.getGuid() != null && browser.selectedData.getGuid().length() >0 &&
					browser.selectedData.getName() != null && browser.selectedData.getName().length() >0) {
					// Only releases and tracks are shared here; other item types end with no
					// chooser.
					if (browser.selectedData instanceof ReleaseItem) {
						Intent socialIntent = SocialShareLinks.getInstance().createShareIntent(ShareMode.DEEPLINK, browser.selectedData.getGuid(), ShareType.SHARE_ALBUM, browser.selectedData.getName());
						
						// The chooser is started from parentActivity and is skipped when that is
						// null.
						if (null != browser.parentActivity) {
							browser.parentActivity.startActivity(Intent.createChooser(socialIntent, browser.getString(R.string.SHARE_ALBUM_TXT)));
						}
					}
					else if (browser.selectedData instanceof TrackItem) {
						Intent socialIntent = SocialShareLinks.getInstance().createShareIntent(ShareMode.DEEPLINK, browser.selectedData.getGuid(), ShareType.SHARE_TRACK, browser.selectedData.getName());
						if (null != browser.parentActivity) {
							browser.parentActivity.startActivity(Intent.createChooser(socialIntent, browser.getString(R.string.SHARE_SONG_TXT)));
						}
					}
			}
		}
	}
}
