/*
 * Finishes a list reload on the UI thread: onPageDeselected posts it while the activity's
 * reloading flag is set, and it notifies the adapter, re-enables the list view and clears that
 * flag.
 */
package com.draratro.snei.mu.phone.infinity.activity;

import android.widget.ListView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;

/** This runnable refreshes the list to display the loaded items. */
class RefreshListRunnable implements Runnable {
    final ActivityTabRelatedTopSongs activity;

    RefreshListRunnable(ActivityTabRelatedTopSongs activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((AdapterBrowserBase) this.activity.currentLoader).notifyDataSetChanged();
        Object o = this.activity.findViewById(R.id.listView);
        ListView listView = (o instanceof ListView) ? (ListView) o : null;
        if (listView != null) {
            listView.setEnabled(true);
        }
        // Clearing the flag last means later onPageDeselected calls stop posting this runnable.
        this.activity.reloading = false;
    }
}
