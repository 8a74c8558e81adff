/*
 * Acts on the context menu for items already in the library, reading the selected item from the
 * parent ActivityBrowserBase. Position 0 starts the add-to-playlist flow, and position 1 asks to
 * delete the item, through a track or an album prompt chosen by its type. Position 2 shares it
 * through a deep-link chooser, and position 3 opens ActivityTabRelatedBase for releases. The
 * item's getPosition index is passed with the item to the delete prompts.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.infinity.artistalbums.AlbumItem;
import com.draratro.snei.mu.phone.socialshare.SocialShareLinks;
import com.draratro.snei.mu.phone.socialshare.ShareMode;
import com.draratro.snei.mu.phone.socialshare.ShareType;
import com.draratro.snei.mu.phone.browser.data.TrackItem;

/**
 * A {@link DialogInterface.OnClickListener} implementation for the context
 * menu in a browser.
 */
 class BrowserMenuListener implements
		DialogInterface.OnClickListener {

	/**
	 * The parent activity.
	 */
	final ActivityBrowserBase browser;
	
	/**
	 * Constructor.
	 * 
	 * @param browserBase The parent activity for this listener.
	 */
	BrowserMenuListener(ActivityBrowserBase browserBase) {
		// Only the reference is kept; each click reads the activity's current selection.
		this.browser = browserBase;		
	}
	

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Every position needs a selection, so return before getPosition.
		if ( null == browser.selectedData ) {
			return;
		}

		// The index is read before the dispatch but used only by the two delete prompts.
		int selectedIndex = browser.selectedData
				.getPosition();
		// Positions: 0 adds to a playlist, 1 deletes from my library, 2 shares, and 3 opens related
		// tabs for releases only. Any other position does nothing.
		if (which == 0) {
			// Position 0 ignores the selected item and leaves the choice between an error and a
			// loading dialog to the activity.
			browser.showErrorOrLoadingForSearchPlaylist();
		} else if (which == 1 && browser.selectedData instanceof TrackItem) {
			// the song menu's entry deletes the song
			browser.promptDeleteTrack(selectedIndex, browser.selectedData);
		} else if (which == 1) {
			// Any item that is not a TrackItem goes to the album delete prompt, including releases
			// and albums. The TrackItem test must stay first, or tracks would land here.
			browser.promptDeleteAlbumItem(selectedIndex,
					browser.selectedData);
		} else if (which == 3) {
			// Only releases open the related tabs from this menu; other types at position 3 do
			// nothing.
			if (browser.selectedData instanceof ReleaseItem) {
					ReleaseItem release = (ReleaseItem)browser.selectedData;
					Intent intent = new Intent(browser.parentActivity,ActivityTabRelatedBase.class);
					intent.putExtra("TAB_INDEX", 0);
					intent.putExtra("ARTIST_NAME", release.getArtistName());
					intent.putExtra("ARTIST_GUID", release.getArtistGuid());
					intent.putExtra("ALBUM_GUID", release.getGuid());
					intent.putExtra("BACKGROUND_IMAGE_GUID", browser.selectedData.getImageGuid());
					intent.putExtra("DATAOBJECT_ARTIST", false);
					// Exit animations are set before launch so that they are in place when the new
					// screen starts.
					browser.setExitAnimations();
					browser.launch(intent);
			}
		} else if (which == 2) {
			// An item with a null or empty guid or name skips the chooser.
			if(browser.selectedData.getGuid() != null && browser.selectedData.getGuid().length() >0 &&
					browser.selectedData.getName() != null && browser.selectedData.getName().length() >0) {
					if (browser.selectedData instanceof ReleaseItem || browser.selectedData instanceof AlbumItem) {
						Intent socialIntent = SocialShareLinks.getInstance().createShareIntent(ShareMode.DEEPLINK, browser.selectedData.getGuid(), ShareType.SHARE_ALBUM, browser.selectedData.getName());
						// With no parentActivity the share is dropped.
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
