package com.draratro.snei.mu.phone.infinity.activity;

import android.widget.ListView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;

/**
 * Refreshes the current list, re-enables the list view and clears refreshed.
 */
class MoreInfinityRefreshListRunnable implements Runnable {
    final ActivityMoreInfinity activity;

    MoreInfinityRefreshListRunnable(ActivityMoreInfinity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((AdapterBrowserBase) activity.currentLoader).notifyDataSetChanged();
        // Re-enabled only when the id resolves to a ListView; refreshed is cleared either way.
        Object listView = activity.findViewById(R.id.listView);
        if (listView instanceof ListView) {
            listView = (ListView) listView;
        } else {
            listView = null;
        }
        if (listView != null) {
            ((ListView) listView).setEnabled(true);
        }
        activity.refreshed = false;
    }
}
