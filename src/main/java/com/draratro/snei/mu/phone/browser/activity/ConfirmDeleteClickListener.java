/*
 * Handles the confirm button of a delete dialog for one playlist entry. Unless the entry's
 * prefetch status code matches an in-progress prefetch or update, it shows a progress dialog and
 * hands the entry to a PendingTrackRunnable, which runs on a new thread so the click handler
 * returns at once.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;

class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {
	final ActivityMyLibraryPlaylistTrackHome home;
	final PlaylistItem entry;

	ConfirmDeleteClickListener(
			ActivityMyLibraryPlaylistTrackHome activityMyLibraryPlaylistTrackHome,
			PlaylistItem data) {
		super();
		home = activityMyLibraryPlaylistTrackHome;
		entry = data;
	}

	public void onClick(DialogInterface dialog, int id) {
		// an entry that is still being prefetched is not deleted
		if (entry.getPrefetchStatus() != PrefetchUtil.PrefetchStatus.IN_PROGRESS_PREFETCH
				.getCode()
				&& entry.getPrefetchStatus() != PrefetchUtil.PrefetchStatus.IN_PROGRESS_UPDATE
						.getCode()) {

			// The deleting text goes to showProgressDialog before the background work starts.
			home.showProgressDialog(R.string.DELETING_TXT);

			PendingTrackRunnable prq = new PendingTrackRunnable(home);
			prq.setPendingTrack(entry, true);
			new Thread(prq).start();

		}
		// The dialog closes on both paths, so a blocked delete simply closes it with no message.
		dialog.dismiss();
	}
}
