/*
 * Handles taps on a browser item's context menu by acting on the item the parent
 * ActivityBrowserBase holds in selectedData. The tap can add the item to my library using the
 * activity's objectType, run the pending playlist action, share a deep link through a chooser, or
 * open ActivityTabRelatedBase with the item's artist and album details. The listener keeps no
 * state of its own, so selectedData and objectType must be set on the activity before the menu is
 * shown.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.data.ArtistItem;
import com.draratro.snei.mu.phone.infinity.artistalbums.AlbumItem;
import com.draratro.snei.mu.phone.socialshare.SocialShareLinks;
import com.draratro.snei.mu.phone.socialshare.ShareMode;
import com.draratro.snei.mu.phone.socialshare.ShareType;

/**
 * A {@link DialogInterface.OnClickListener} implementation for the context
 * menu of a browser item.
 */
class BrowserItemMenuListener
implements DialogInterface.OnClickListener {
	/**
	 * Parent activity
	 */
	final ActivityBrowserBase browser;
	
	/**
	 * Constructor.
	 * 
	 * @param browserBase The parent activity for this listener.
	 */
	BrowserItemMenuListener(ActivityBrowserBase browserBase) {
		// Only the reference is kept, so each click reads the activity's current selection rather
		// than one captured at construction.
		this.browser = browserBase;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Positions: 0 adds to my library, 1 adds to a playlist, 2 shares, and any other
		// position opens the related tabs.
		if (which == 0) {
			// With no selection nothing is added, since the guid comes from the selected item.
			if (browser.selectedData != null) {
				browser.addToMyLibrary(browser.selectedData.getGuid(), browser.objectType);
			}
		} else if (which == 1) {
			// Position 1 does not read the selection here; what runs is decided by the static
			// runPendingAction helper on the activity.
			ActivityBrowserBase.runPendingAction(browser);
		} else if (which == 2) {
			if (browser.selectedData != null) {
				// Sharing needs a non-null, non-empty guid and name; for example, an item whose
				// name is "" closes the menu without a chooser.
				if (browser.selectedData.getGuid() != null && browser.selectedData.getGuid().length() >0 &&
						browser.selectedData.getName() != null && browser.selectedData.getName().length() >0) {
					// Releases and albums are shared as albums and tracks as songs; any other
					// type, such as an artist, is not shared.
					if (browser.selectedData instanceof ReleaseItem || browser.selectedData instanceof AlbumItem) {
						Intent socialIntent = SocialShareLinks.getInstance().createShareIntent(ShareMode.DEEPLINK, browser.selectedData.getGuid(), ShareType.SHARE_ALBUM, browser.selectedData.getName());
						// The chooser is started from parentActivity, and the share is dropped
						// when that is null.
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
		} else {
			// Every remaining position opens the related tabs, and the instanceof chain picks
			// which getters fill the extras; an item matching none of the four types launches
			// nothing.
			if (browser.selectedData instanceof ReleaseItem) {
				ReleaseItem album = (ReleaseItem) browser.selectedData;
				Intent intent = new Intent(browser.parentActivity, ActivityTabRelatedBase.class);
				intent.putExtra("TAB_INDEX", 0);
				intent.putExtra("ARTIST_NAME", album.getArtistName());
				intent.putExtra("ARTIST_GUID", album.getArtistGuid());
				intent.putExtra("ALBUM_GUID", album.getGuid());
				intent.putExtra("BACKGROUND_IMAGE_GUID", album.getImageGuid());
				// DATAOBJECT_ARTIST is false for release, album and track items and true only in
				// the artist branch below.
				intent.putExtra("DATAOBJECT_ARTIST", false);
				browser.launch(intent);
			} else if (browser.selectedData instanceof AlbumItem) {
				// Album items take the artist name from getAlbumArtistName rather than
				// getArtistName.
				AlbumItem album = (AlbumItem) browser.selectedData;
				Intent intent = new Intent(browser.parentActivity, ActivityTabRelatedBase.class);
	
				intent.putExtra("ARTIST_NAME", album.getAlbumArtistName());
				intent.putExtra("ARTIST_GUID", album.getArtistGuid());
				intent.putExtra("ALBUM_GUID", album.getGuid());
				intent.putExtra("BACKGROUND_IMAGE_GUID", album.getImageGuid());
				intent.putExtra("DATAOBJECT_ARTIST", false);
				browser.launch(intent);			
			} else if (browser.selectedData instanceof TrackItem) {
				TrackItem track = (TrackItem) browser.selectedData;		
				Intent intent = new Intent(browser.parentActivity, ActivityTabRelatedBase.class);					
				intent.putExtra("TAB_INDEX", 0);
				intent.putExtra("ARTIST_NAME", track.getArtistName());
				intent.putExtra("ARTIST_GUID", track.getArtistGuid());
				intent.putExtra("ALBUM_GUID", track.getGuid());
				intent.putExtra("BACKGROUND_IMAGE_GUID", track.getImageGuid());
				intent.putExtra("DATAOBJECT_ARTIST", false);							
				browser.launch(intent);
			} else if (browser.selectedData instanceof ArtistItem) {
				// An artist has no album, so ALBUM_GUID is sent as an empty string.
				ArtistItem artist = (ArtistItem) browser.selectedData;
				Intent intent = new Intent(browser.parentActivity, ActivityTabRelatedBase.class);
				intent.putExtra("TAB_INDEX", 0);
				intent.putExtra("ARTIST_NAME", artist.getName());
				intent.putExtra("ARTIST_GUID", artist.getGuid());
				intent.putExtra("ALBUM_GUID", "");
				intent.putExtra("BACKGROUND_IMAGE_GUID", artist.getImageGuid());
				intent.putExtra("DATAOBJECT_ARTIST", true);
				browser.launch(intent);
			}
		}
	}
}
