/*
 * Handles a choice from a search screen's track options dialog. Three subscription checks run
 * first, and the first match opens HandleErrorActivity from the application context with a numeric
 * dialog id. The remaining branches run only when an item is selected. The item's guid and name
 * are read once and reused by the share branch, which builds a deep-link chooser through
 * SocialShareLinks when both are non-empty.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.socialshare.ShareMode;
import com.draratro.snei.mu.phone.socialshare.ShareType;
import com.draratro.snei.mu.phone.socialshare.SocialShareLinks;

/**
 * Runs the same error checks as the options listener. Option 0 adds to a playlist, option 1 deletes
 * the track from my library, option 3 works only for tracks, and every other index tries to share.
 */
class SearchBaseShareClickListener implements DialogInterface.OnClickListener {
	final ActivitySearchBase base;
	SearchBaseShareClickListener(ActivitySearchBase base) {
		this.base = base;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// Shows error dialog 4113 to a basic subscriber when this is not a library search.
		if (base.networkHelper.isBasic(base.refreshNpStatus()) && !base.myLibrarySearch)  {
			Intent intent = new Intent(base.refreshNpStatus().getApplicationContext(),
            		HandleErrorActivity.class);
			intent.setAction("show_error_dlg");
			intent.putExtra("dialog_id", 4113);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// NEW_TASK is added after setFlags, which replaces all earlier flags, because the
			// intent starts from the application context rather than from an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			base.refreshNpStatus().getApplicationContext().startActivity(intent);
		}
		else if(QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType ){
			// Reached only when the basic-subscriber check did not match; a noneType subscription
			// gets dialog 4130.
			Intent intent = new Intent(base.refreshNpStatus().getApplicationContext(),
            		HandleErrorActivity.class);
			intent.setAction("show_error_dlg");
			intent.putExtra("dialog_id", 4130);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			base.refreshNpStatus().getApplicationContext().startActivity(intent);
		}
		
		else if(QriocityMusicApplication.getSubscriptionType() == -1 ){
			// A type of -1 gets dialog 4129, tested only after the noneType check.
			Intent intent = new Intent(base.refreshNpStatus().getApplicationContext(),
            		HandleErrorActivity.class);
			intent.setAction("show_error_dlg");
			intent.putExtra("dialog_id", 4129);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			base.refreshNpStatus().getApplicationContext().startActivity(intent);
		}
		else if (base.selectedData!= null) {

			// The position is used as the item type that promptDeleteTrack receives.
			int itemtype = base.selectedData.getPosition();
			String nwTrackGuid = base.selectedData.getGuid();
			String nwTrackName = base.selectedData.getName();
			if (which == 0) {
				// Kept in loadingDialog so the playlist-create listener can dismiss it once the
				// playlist data is ready.
				base.loadingDialog = ProgressDialog.show(base.refreshNpStatus(), "", base.getString(R.string.LOADING_TXT));
				base.loadPlaylistCreate();
			}
			else if (which == 1) {
				
				// Delete passes selectedData itself and needs no selectedRelease, unlike the item
				// options listener.
				base.promptDeleteTrack(itemtype, base.selectedData);
			} 
			else if (which == 3) {
				if(base.selectedData instanceof TrackItem){
					TrackItem track = (TrackItem)base.selectedData;
					// ALBUM_GUID carries the track's own guid, and no exit animation is set before
					// launch.
					Intent intent = new Intent(base.parentActivity, ActivityTabRelatedBase.class);
					intent.putExtra("TAB_INDEX", 0);
					intent.putExtra("ARTIST_NAME", track.getArtistName());
					intent.putExtra("ARTIST_GUID", track.getArtistGuid());
					intent.putExtra("ALBUM_GUID", track.getGuid());
					intent.putExtra("BACKGROUND_IMAGE_GUID", track.getImageGuid());
					base.launch(intent);
				}
			}
			else if (nwTrackGuid!=null && nwTrackGuid.length() > 0
					&& nwTrackName!=null && nwTrackName.length() > 0) {

				// Release and track items differ only in ShareType and chooser title; other item
				// types, or a null parentActivity, start nothing.
				if(base.selectedData instanceof ReleaseItem) {
					Intent intent = SocialShareLinks.getInstance().createShareIntent(ShareMode.DEEPLINK, nwTrackGuid,
							ShareType.SHARE_ALBUM, nwTrackName);

					if(base.parentActivity != null) {
						base.parentActivity.startActivity(Intent.createChooser(intent,
								base.getString(R.string.SHARE_ALBUM_TXT)));
					}
				}
				else if(base.selectedData instanceof TrackItem){
					Intent intent = SocialShareLinks.getInstance().createShareIntent(ShareMode.DEEPLINK, nwTrackGuid, 
							ShareType.SHARE_TRACK, nwTrackName);

					if(base.parentActivity != null) {
						base.parentActivity.startActivity(Intent.createChooser(intent,
								base.getString(R.string.SHARE_SONG_TXT)));
					}
				}				
			}
		}
	}
}
