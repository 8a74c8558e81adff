package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.browser.dialog.SdCardSpaceWarningDialog;

class ShowSyncDialogRunnable implements Runnable {

	final ActivityMyLibraryPlaylistTrackHome home;

	ShowSyncDialogRunnable(
			ActivityMyLibraryPlaylistTrackHome activityMyLibraryPlaylistTrackHome) {
		super();
		home = activityMyLibraryPlaylistTrackHome;
	}

	/**
	 * Builds a new warning dialog on each run and stores it in sdCardWarningDialog, which
	 * ConfirmSyncClickListener reads later.
	 */
	public void run() {
		home.sdCardWarningDialog = new SdCardSpaceWarningDialog(home
				.getApplicationContext(), home,
				home.playerCancelListener, home.okClickListener);
		home.sdCardWarningDialog.show();
	}

}
