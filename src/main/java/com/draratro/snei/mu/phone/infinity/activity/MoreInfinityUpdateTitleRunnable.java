/*
 * Updates the activity's header. With no items, it refreshes the list adapter, hides the loading
 * indicator and resets the shortcut icon; otherwise it writes the item count into the side title.
 */
package com.draratro.snei.mu.phone.infinity.activity;

import android.widget.TextView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;

class MoreInfinityUpdateTitleRunnable implements Runnable {
    final ActivityMoreInfinity activity;

    MoreInfinityUpdateTitleRunnable(ActivityMoreInfinity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The empty case returns early and leaves the side title unchanged.
        if (activity.getItemCount() == 0) {
            ((AdapterBrowserBase) activity.currentLoader).notifyDataSetChanged();
            activity.hideLoadingIndicator();
            activity.resetShortcutIcon();
            return;
        }
        // For example, 12 items give the text 12; nothing is written when the id does not resolve
        // to a TextView.
        String s = Integer.toString(activity.getItemCount());
        Object sideTitleView = activity.findViewById(R.id.side_title_text);
        if (sideTitleView instanceof TextView) {
            sideTitleView = (TextView) sideTitleView;
        } else {
            sideTitleView = null;
        }
        if (sideTitleView != null) {
            ((TextView) sideTitleView).setText(s);
            return;
        } else {
            return;
        }
    }
}
