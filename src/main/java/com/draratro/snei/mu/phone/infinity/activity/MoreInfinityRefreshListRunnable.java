package com.draratro.snei.mu.phone.infinity.activity;

import android.widget.ListView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;

/**
 * Refreshes the current list, re-enables the list view and clears refreshed.
 */
class MoreInfinityRefreshListRunnable implements Runnable {
    final ActivityMoreInfinity activity;

    MoreInfinityRefreshListRunnable(ActivityMoreInfinity activitymoreinfinity) {
        activity = activitymoreinfinity;
    }

    @Override
    public void run() {
        ((AdapterBrowserBase) activity.currentLoader).notifyDataSetChanged();
        // Re-enabled only when the id resolves to a ListView; refreshed is cleared either way.
        Object obj = activity.findViewById(R.id.listView);
        if (obj instanceof ListView) {
            obj = (ListView) obj;
        } else {
            obj = null;
        }
        if (obj != null) {
            ((ListView) obj).setEnabled(true);
        }
        activity.refreshed = false;
    }
}
