package com.draratro.snei.mu.phone.infinity.activity;

import android.widget.TextView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;

class TabRelatedArtistUpdateTitleRunnable implements Runnable {
    final ActivityTabRelatedArtist activity;

    TabRelatedArtistUpdateTitleRunnable(ActivityTabRelatedArtist activitytabrelatedartist) {
        activity = activitytabrelatedartist;
    }

    @Override
    public void run() {
        // With no items, the no-artist text is shown in place of a count, after the list refresh
        // and indicator reset.
        if (activity.getItemCount() == 0) {
            ((AdapterBrowserBase) activity.currentLoader).notifyDataSetChanged();
            activity.hideLoadingIndicator();
            activity.resetShortcutIcon();
            // The message appears only if the id resolves to a TextView.
            Object obj = activity.findViewById(R.id.no_item);
            if (obj instanceof TextView) {
                obj = (TextView) obj;
            } else {
                obj = null;
            }
            if (obj != null) {
                ((TextView) obj).setText(activity.getResources().getString(R.string.LST_NO_ARTIST_TXT));
                ((TextView) obj).setVisibility(0);
            }
        } else {
            // The side title shows the bare item count, e.g. "7".
            String s = Integer.toString(activity.getItemCount());
            Object obj1 = activity.findViewById(R.id.side_title_text);
            if (obj1 instanceof TextView) {
                obj1 = (TextView) obj1;
            } else {
                obj1 = null;
            }
            if (obj1 != null) {
                ((TextView) obj1).setText(s);
            }
        }
    }
}
