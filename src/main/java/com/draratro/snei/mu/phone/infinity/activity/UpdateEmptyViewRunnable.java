/*
 * Posted by onPageDeselected on every call, it updates the list screen on the UI thread after data
 * changes. With zero items it hides the loading indicator, resets the shortcut icon and shows the
 * no-song text; otherwise it writes the adapter's item count into the side title.
 */
package com.draratro.snei.mu.phone.infinity.activity;

import android.view.View;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;

/** This runnable updates the UI when the list is empty, or updates the number of items in the list. */
class UpdateEmptyViewRunnable implements Runnable {
    final ActivityTabRelatedTopSongs activity;

    UpdateEmptyViewRunnable(ActivityTabRelatedTopSongs activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The branch is chosen by the activity's count, while the title text uses the adapter's
        // count.
        if (this.activity.getItemCount() == 0) {
            ((AdapterBrowserBase) this.activity.currentLoader).notifyDataSetChanged();
            this.activity.hideLoadingIndicator();
            this.activity.resetShortcutIcon();
            Object o = this.activity.findViewById(R.id.no_item);
            TextView textView = (o instanceof TextView) ? (TextView) o : null;
            // When the no-item view is absent or not a TextView, only the other steps of this
            // branch run.
            if (textView != null) {
                textView.setText(this.activity.getResources().getString(R.string.LST_NO_SONG_TXT));
                textView.setVisibility(View.VISIBLE);
            }
        }
        else {
            String text = Integer.toString(((AdapterBrowserBase) this.activity.currentLoader).getItemCount());
            this.activity.setTextById(R.id.side_title_text, text);
        }
    }
}
