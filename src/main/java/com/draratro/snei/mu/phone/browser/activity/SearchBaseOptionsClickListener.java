/*
 * Handles a choice from a search screen's item options dialog. It first runs three subscription
 * checks in order. The first one that matches opens HandleErrorActivity with a numeric dialog id,
 * and nothing else happens. When none matches and an item is selected, it acts on the option
 * index. Playlist opens a loading dialog and calls loadPlaylistCreate. Delete and the related
 * screen also need selectedRelease. Share builds a deep-link chooser for release or track items.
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

class SearchBaseOptionsClickListener implements DialogInterface.OnClickListener {
	final ActivitySearchBase base;
	SearchBaseOptionsClickListener(ActivitySearchBase base) {
		this.base = base;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// Shows error dialog 4113 to a basic subscriber, unless this is a library
		// search.
		if (base.networkHelper.isBasic(base.refreshNpStatus()) && !base.myLibrarySearch)
		{	
			// The intent starts from the application context, not from an activity, because
			// refreshNpStatus supplies the context here.
			Intent intent = new Intent(base.refreshNpStatus().getApplicationContext(), HandleErrorActivity.class);
			intent.setAction("show_error_dlg");
			intent.putExtra("dialog_id", 4113);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// NEW_TASK is added after setFlags because setFlags replaces all earlier flags, and
			// starting an activity from a non-activity context requires NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			base.refreshNpStatus().getApplicationContext().startActivity(intent);
		}
		
		else if(QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType ){
			// Reached only when the basic-subscriber check did not match; a noneType subscription
			// gets dialog 4130.
			Intent intent = new Intent(base.refreshNpStatus().getApplicationContext(), HandleErrorActivity.class);
			intent.setAction("show_error_dlg");
			intent.putExtra("dialog_id", 4130);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			base.refreshNpStatus().getApplicationContext().startActivity(intent);
		}
		
		else if(QriocityMusicApplication.getSubscriptionType() == -1 ){
			// Checked after noneType, so a type of -1 gets dialog 4129 only when it differs from
			// noneType.
			Intent intent = new Intent(base.refreshNpStatus().getApplicationContext(), HandleErrorActivity.class);
			intent.setAction("show_error_dlg");
			intent.putExtra("dialog_id", 4129);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			base.refreshNpStatus().getApplicationContext().startActivity(intent);    	
		}
		else if (base.selectedData!= null) {

			// The item's position is used as the item type that promptDeleteAlbumItem receives.
			int itemtype = base.selectedData.getPosition();
			
			// which is the option index: 0 playlist, 1 delete from my library, 2 share, 3 related screen; any
			// other index does nothing.
			if (which == 0) {
				// Kept in loadingDialog so the playlist-create listener can find it and dismiss it
				// once the playlist data is ready.
				base.loadingDialog = ProgressDialog.show(base.refreshNpStatus(), "", base.getString(R.string.LOADING_TXT));
				base.loadPlaylistCreate();

			}
			else if (which == 1 && base.selectedRelease != null) {
				
				base.promptDeleteAlbumItem(itemtype, base.selectedRelease);

			} 

			else if (which == 3 && base.selectedRelease != null) {
				
				// Artist and album fields come from selectedRelease, not selectedData; the related
				// screen opens on tab 0.
				Intent intent = new Intent(base.parentActivity, ActivityTabRelatedBase.class);
				intent.putExtra("TAB_INDEX", 0);
				intent.putExtra("ARTIST_NAME", base.selectedRelease.getArtistName());
				intent.putExtra("ARTIST_GUID", base.selectedRelease.getArtistGuid());
				intent.putExtra("ALBUM_GUID", base.selectedRelease.getGuid());
				intent.putExtra("BACKGROUND_IMAGE_GUID", base.selectedRelease.getImageGuid());
				base.setExitAnimations();
				base.launch(intent);
				
			}else if (which == 2 ) {

				// Share needs a non-empty guid and name; if either is missing, or the item is
				// neither a ReleaseItem nor a TrackItem, the click does nothing.
				if(base.selectedData.getGuid()!=null && base.selectedData.getGuid().length() > 0
						&& base.selectedData.getName()!=null && base.selectedData.getName().length() > 0)
				{
					if(base.selectedData instanceof ReleaseItem){

						// Album deep link shown through a chooser; with a null parentActivity,
						// nothing starts.
						Intent intent = SocialShareLinks.getInstance().createShareIntent(ShareMode.DEEPLINK, base.selectedData.getGuid(), ShareType.SHARE_ALBUM, base.selectedData.getName());

						if (base.parentActivity != null ) {
							base.parentActivity.startActivity(Intent.createChooser(intent, base.getString(R.string.SHARE_ALBUM_TXT)));
						}
					}
					else if(base.selectedData instanceof TrackItem){

						// Track deep link, with the song chooser title instead of the album one.
						Intent intent = SocialShareLinks.getInstance().createShareIntent(ShareMode.DEEPLINK, base.selectedData.getGuid(), ShareType.SHARE_TRACK, base.selectedData.getName());

						if (base.parentActivity != null ) {
							base.parentActivity.startActivity(Intent.createChooser(intent, base.getString(R.string.SHARE_SONG_TXT)));
						}
					}

				}
			}
		}
	}
}
