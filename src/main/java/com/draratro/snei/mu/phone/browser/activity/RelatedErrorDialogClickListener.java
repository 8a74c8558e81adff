/*
 * Handles a choice in a dialog over the owner's selected release. The same three subscription
 * checks run first, in the same order, and each failure starts the error activity with its own
 * dialog id and stops there. Otherwise the chosen entry creates a playlist, deletes the release or
 * opens the artist landing page.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;

/**
 * Related error dialog click listener.
 */
class RelatedErrorDialogClickListener implements DialogInterface.OnClickListener {
	final ActivityRelatedBase owner;

	RelatedErrorDialogClickListener(final ActivityRelatedBase owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// A basic subscription wins over a none or -1 type, since this check comes first.
		if (owner.subscriptionChecker.isBasic(owner.getContext())) {
			// Show error dialog
			Intent eIntent =
					new Intent(owner.getContext().getApplicationContext(),
							HandleErrorActivity.class);
			eIntent.setAction("show_error_dlg");
			eIntent.putExtra("dialog_id", 4113);

			// CLEAR_TOP with SINGLE_TOP reuses a running error activity rather than stacking a new
			// one, and NEW_TASK is needed because the start comes from the application context.
			eIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			eIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// start HandleErrorActivity
			owner.getContext().getApplicationContext().startActivity(eIntent);
		} else if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType) {
			// Subscription type none
			Intent eIntent =
					new Intent(owner.getContext().getApplicationContext(),
							HandleErrorActivity.class);
			eIntent.setAction("show_error_dlg");
			eIntent.putExtra("dialog_id", 4130);

			eIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			eIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// start HandleErrorActivity
			owner.getContext().getApplicationContext().startActivity(eIntent);
		} else if (QriocityMusicApplication.getSubscriptionType() == -1) {
			// Invalid subscription type
			Intent eIntent =
					new Intent(owner.getContext().getApplicationContext(),
							HandleErrorActivity.class);
			eIntent.setAction("show_error_dlg");
			eIntent.putExtra("dialog_id", 4129);

			eIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			eIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// start HandleErrorActivity
			owner.getContext().getApplicationContext().startActivity(eIntent);
		} else {
			// selectedData must be non-null once the checks pass, since its position is read
			// before which is looked at, even for entry 2, which does not use it.
			int mPosition = owner.selectedData.getPosition();
			// which is the chosen entry. 0 creates a playlist behind a loading dialog, 1 deletes
			// the selected release from my library if there is one, and 2 opens the artist landing page.
			if (which == 0) {
				// The loading dialog is stored on the owner, where RelatedBaseListener dismisses
				// it before opening a playlist dialog.
				owner.loadingDialog = ProgressDialog.show(owner.getContext(), "",
						owner.getString(R.string.LOADING_TXT));

				owner.loadPlaylistCreate();
			} else if (which == 1) {
				if (owner.selectedRelease != null) {
					owner.promptDeleteAlbumItem(mPosition, owner.selectedRelease);
				}
			} else if (which == 2 && owner.selectedRelease != null) {
				// Go to artist landing page
				Intent landingIntent =
						new Intent(owner.parentActivity, ActivityTabRelatedBase.class);
				// The landing intent carries the release's artist name, artist guid, release guid
				// and image guid as extras.
				landingIntent.putExtra("ARTIST_NAME",
						owner.selectedRelease.getArtistName());
				landingIntent.putExtra("ARTIST_GUID", owner.selectedRelease.getArtistGuid());
				landingIntent.putExtra("ALBUM_GUID", owner.selectedRelease.getGuid());
				landingIntent.putExtra("BACKGROUND_IMAGE_GUID",
						owner.selectedRelease.getImageGuid());
				// setExitAnimations is called before launch, so the animation settings are in
				// place when the landing page starts.
				owner.setExitAnimations();
				owner.launch(landingIntent);
			}
		}
	}
}
