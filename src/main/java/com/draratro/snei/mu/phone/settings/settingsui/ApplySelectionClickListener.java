package com.draratro.snei.mu.phone.settings.settingsui;

import android.content.DialogInterface;
import android.widget.ListAdapter;

import com.draratro.snei.mu.phone.browser.activity.ActivityHome;
import com.draratro.snei.mu.phone.browser.adapter.SortableListAdapter;

/**
 * Dialog event proxy: saves the selection made in the rows dialog.
 */
class ApplySelectionClickListener  implements DialogInterface.OnClickListener {
	final SettingsActivity activity;

	ApplySelectionClickListener(final SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		final ListAdapter adapter = activity.rowsDialog.getListAdapter();
		// Only a SortableListAdapter supplies a new order; with any other adapter the ids already
		// in rowsDialog are saved unchanged.
		if (adapter instanceof SortableListAdapter) {
			activity.rowsDialog.orderIndices = ((SortableListAdapter)adapter).getItemIds();
			activity.rowsDialog.rowLabels = ((SortableListAdapter)adapter).getTitles();
		}
		activity.saveRowOrder(activity.rowsDialog.orderIndices);
		
		// set the flag so that home does a refresh
		ActivityHome.reloadRequested = true;

		// Dismissed after the keys are saved and the refresh flag is set.
		activity.alertDialog.dismiss();
	}

}
