/*
 * Acts on the choice made in the share options list by item index: 0 adds the item to the library,
 * 1 adds it to a playlist, 3 opens the related tab for a track, and any other index builds a
 * deeplink share chooser for a track. The library, playlist and related actions happen only when
 * the activity is an ActivityHome. Every branch ends by dismissing the dialog, even when it did
 * nothing.
 */
package com.draratro.snei.mu.phone.browser.dialog;

import android.content.DialogInterface;
import android.content.Intent;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityHome;
import com.draratro.snei.mu.phone.browser.activity.ActivityTabRelatedBase;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.socialshare.ShareMode;
import com.draratro.snei.mu.phone.socialshare.ShareType;
import com.draratro.snei.mu.phone.socialshare.SocialShareLinks;

class ShareOptionsClickListener implements android.content.DialogInterface.OnClickListener {
	 final ShareOptionsDialog shareDialog;

	 ShareOptionsClickListener(ShareOptionsDialog share) {
			shareDialog = share;
		}

	public void onClick(DialogInterface dialog, int which) {

		// The indexes follow the order of the items array in ShareOptionsDialog.buildDialog:
		// library 0, playlist 1, share 2, related 3, so index 2 falls to the final else.
		if (which == 0){
			if (shareDialog.activity instanceof ActivityHome)
    			((ActivityHome)shareDialog.activity).addToMyLibrary(shareDialog.data.getGuid(), shareDialog.objectType);
			shareDialog.dismissDialog();
		}
		else if (which == 1) {
			if (shareDialog.activity instanceof ActivityHome)
    			((ActivityHome)shareDialog.activity).addToPlaylist(shareDialog.data);
			shareDialog.dismissDialog();
		}
		else if (which == 3) {
			if (shareDialog.activity instanceof ActivityHome) {
				if (shareDialog.data instanceof TrackItem) {
					TrackItem track = (TrackItem)shareDialog.data;
					// The related screen opens on tab 0, and the track's own guid is passed under
					// ALBUM_GUID.
					Intent in = new Intent(shareDialog.activity, ActivityTabRelatedBase.class);
					in.putExtra("TAB_INDEX", 0);
					in.putExtra("ARTIST_NAME", track.getArtistName());
					in.putExtra("ARTIST_GUID", track.getArtistGuid());
					in.putExtra("ALBUM_GUID", track.getGuid());
					in.putExtra("BACKGROUND_IMAGE_GUID", track.getImageGuid());
					shareDialog.activity.startActivity(in);
				}
			}
			shareDialog.dismissDialog();
		}
		else {
			if (shareDialog.data instanceof TrackItem) {
				Intent shareIntent = null;
				// Sharing needs a non-empty guid and name; for example, a track with an empty name
				// opens no chooser, but the dialog still closes.
				if ( shareDialog.data != null && shareDialog.data.getGuid() != null && shareDialog.data.getGuid().length() > 0 && shareDialog.data.getName() != null && shareDialog.data.getName().length() > 0 ) {
					shareIntent = SocialShareLinks.getInstance().createShareIntent(
							ShareMode.DEEPLINK,
							shareDialog.data.getGuid(), 
							ShareType.SHARE_TRACK,
							shareDialog.data.getName());

					if (shareDialog.activity != null)
						shareDialog.activity.startActivity(Intent.createChooser(shareIntent, shareDialog.activity.getResources().getString(R.string.SHARE_SONG_TXT)));
				}
			}
			shareDialog.dismissDialog();
		}
	}
}
