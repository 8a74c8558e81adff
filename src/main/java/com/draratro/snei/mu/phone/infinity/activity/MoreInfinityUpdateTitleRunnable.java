package com.draratro.snei.mu.phone.infinity.activity;

import android.widget.TextView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;

class MoreInfinityUpdateTitleRunnable implements Runnable {
    final ActivityMoreInfinity activity;

    MoreInfinityUpdateTitleRunnable(ActivityMoreInfinity activitymoreinfinity) {
        activity = activitymoreinfinity;
    }

    @Override
    public void run() {
        // With no items no count is shown; the list is refreshed, the indicator hidden and the
        // shortcut icon reset instead.
        if (activity.getItemCount() == 0) {
            ((AdapterBrowserBase) activity.currentLoader).notifyDataSetChanged();
            activity.hideLoadingIndicator();
            activity.resetShortcutIcon();
            return;
        }
        // The side title shows the bare item count, e.g. "12".
        String s = Integer.toString(activity.getItemCount());
        Object obj = activity.findViewById(R.id.side_title_text);
        if (obj instanceof TextView) {
            obj = (TextView) obj;
        } else {
            obj = null;
        }
        if (obj != null) {
            ((TextView) obj).setText(s);
            return;
        } else {
            return;
        }
    }
}
