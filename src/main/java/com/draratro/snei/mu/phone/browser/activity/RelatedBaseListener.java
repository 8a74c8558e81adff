/*
 * Reacts to a page being deselected: for the playlist-create page it opens either a dialog to name
 * a new playlist or a dialog to pick an existing one for the owner's selected item, while
 * selection events are ignored. The choice depends on the playlist chooser adapter held by the
 * owner's browse session, and both dialogs are created once on the owner and reused later.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.browser.adapter.PlaylistChooserAdapter;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.dialog.PlaylistNameDialog;
import com.draratro.snei.mu.phone.browser.dialog.PlaylistSelectionDialog;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;

import java.util.ArrayList;

/**
 * Related page change listener.
 */
class RelatedBaseListener implements PageChangeListener {
	final ActivityRelatedBase owner;

	RelatedBaseListener(final ActivityRelatedBase owner) {
		this.owner = owner;
	}

	@Override
	public void onPageSelected(final int index) {
	}

	@Override
	public void onPageDeselected(final int position) {
		if (position == BrowseType.PLAYLIST_CREATE.ordinal()) {
			// Proceeds when there is no loading dialog or it is still showing; a loading dialog
			// that exists but is hidden stops everything.
			if ((owner.loadingDialog == null) || (owner.loadingDialog.isShowing())) {
				// type follows the selected item's class: 3 for a release, 2 for a track, 4 for a
				// playlist, 0 otherwise; a later check wins if several match.
				int type = 0;
				if (this.owner.selectedData instanceof ReleaseItem) {
					type = 3;
				}
				if (this.owner.selectedData instanceof TrackItem) {
					type = 2;
				}
				if (this.owner.selectedData instanceof PlaylistItem) {
					type = 4;
				}
				this.owner.playlistAdapter = (PlaylistChooserAdapter) owner.browseSession.getListener();
				// A count of exactly 1 gives 1 - 1 == 0, so the name dialog opens directly with a
				// playlist count of 1; any other count opens the selection list.
				if ((this.owner.playlistAdapter.getCount() - 1) == 0) {
					if ((this.owner.loadingDialog != null) && (this.owner.loadingDialog.isShowing())) {
						this.owner.loadingDialog.dismiss();
					}
					String guid = owner.selectedData.getGuid();
					// A reused name dialog only gets a new guid and type, so the handler and
					// playlist count are set again on both paths.
					if (this.owner.playlistNameDialog == null) {
						this.owner.playlistNameDialog = new PlaylistNameDialog(this.owner
								.getContext(), guid, type, null, this.owner.actionQueue);
					} else {
						this.owner.playlistNameDialog.setGuid(guid, type, null);
					}
					this.owner.playlistNameDialog.setHandler(this.owner.getUiHandler());
					this.owner.playlistNameDialog.setPlaylistCount(1);
					this.owner.playlistNameDialog.showDialog();
				} else {
					// The items from resetListCount are copied into a new list that the selection
					// dialog is given.
					this.owner.itemList =
							new ArrayList<>(this.owner.playlistAdapter.resetListCount());
					if ((this.owner.loadingDialog != null) && (this.owner.loadingDialog.isShowing())) {
						this.owner.loadingDialog.dismiss();
					}
					if (owner.playlistSelectionDialog == null) {
						owner.playlistSelectionDialog =
								new PlaylistSelectionDialog(this.owner.getContext(),
										this.owner.itemList, this.owner.selectedData.getGuid(),
										type, null, this.owner.actionQueue, this.owner.selectedData);
					} else {
						owner.playlistSelectionDialog.updateItems(this.owner.itemList,
								this.owner.selectedData.getGuid(), type, null);
					}
					// The selection dialog is shown through RelatedBaseUiRunnable on the UI
					// thread, while the name dialog above is shown directly.
					this.owner.runOnUiThread(new RelatedBaseUiRunnable(this));
				}
			}
		}
	}
}
