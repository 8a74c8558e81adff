/*
 * Finishes the add-to-playlist flow when the playlist-create page is deselected. It maps the
 * selected item's class to an item type code, takes the playlist chooser adapter from artistParams
 * and dismisses any loading dialog still showing. With exactly one entry it opens the playlist
 * name dialog directly. Otherwise it builds a list for the playlist selection dialog and shows
 * that dialog on the UI thread through PlaylistAdapterStarter. Both dialogs are created on first
 * use and then reused with new data.
 */
package com.draratro.snei.mu.phone.browser.activity;

import java.util.ArrayList;

import com.draratro.snei.mu.phone.browser.adapter.PlaylistChooserAdapter;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.dialog.PlaylistNameDialog;
import com.draratro.snei.mu.phone.browser.dialog.PlaylistSelectionDialog;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;

class SearchBasePlaylistCreateListener implements PageChangeListener {
	final ActivitySearchBase base;
	SearchBasePlaylistCreateListener(ActivitySearchBase base) {
		this.base = base;
	}

	@Override
	public void onPageSelected(int adapterType) {
	}

	@Override
    public void onPageDeselected(int adapterType) {
		
		if (adapterType == BrowseType.PLAYLIST_CREATE.ordinal()) {
			
			// Continues when there is no loading dialog or it is still showing; if it was already
			// dismissed, the flow stops here.
			if (base.loadingDialog == null || base.loadingDialog.isShowing()) {
				
				// Type codes: 3 for a release, 2 for a track, 4 for a playlist, and 0 for anything
				// else.
				int itemtype = 0;

				if (base.selectedData instanceof ReleaseItem) {
					itemtype = 3;
				}
				if (base.selectedData instanceof TrackItem) {
					itemtype = 2;
				}

				if (base.selectedData instanceof PlaylistItem) {
					itemtype = 4;
				}
				
				base.playlistCreateModel = (PlaylistChooserAdapter) base.artistParams.getListener();
				// When getCount() - 1 == 0, that is exactly one entry, the chooser is skipped and
				// the name dialog opens with a playlist count of 1.
				if (base.playlistCreateModel.getCount() - 1 == 0) {
					if (base.loadingDialog != null && base.loadingDialog.isShowing()) {
						base.loadingDialog.dismiss();
					}

					// Despite the variable name, this holds the item's guid.
					String name = base.selectedData.getGuid();

					if (base.playlistNameDialog == null) {
						base.playlistNameDialog = new PlaylistNameDialog(base.refreshNpStatus(),
								name,
								itemtype,
								null,
								base.actionQueue);

					}
					else {
						base.playlistNameDialog.setGuid(name,
								itemtype,
								null);
					}
					// The handler is set on every use, so a reused dialog also posts to the
					// current UI handler.
					base.playlistNameDialog.setHandler(base.getUiHandler());

					base.playlistNameDialog.setPlaylistCount(1);
					base.playlistNameDialog.showDialog();
				}
				else {
					base.itemList = new ArrayList<>(base.playlistCreateModel.resetListCount());
					if (base.loadingDialog != null && base.loadingDialog.isShowing()) {
						base.loadingDialog.dismiss();
					}

					if (base.playerManager == null) {
						base.playerManager = new PlaylistSelectionDialog(base.refreshNpStatus(),
								base.itemList,
								base.selectedData.getGuid(),
								itemtype,
								null,
								base.actionQueue,
								base.selectedData);
					}
					else {
						base.playerManager.updateItems(base.itemList,
								base.selectedData.getGuid(),
								itemtype,
								null);
					}
					// Showing is posted to the UI thread, and PlaylistAdapterStarter also sets the
					// dialog's context before showing it.
					base.runOnUiThread(new PlaylistAdapterStarter(this));
					
				}
			}
			
		}
    }
}
