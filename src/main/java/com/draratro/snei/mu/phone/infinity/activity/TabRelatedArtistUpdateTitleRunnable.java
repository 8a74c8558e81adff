/*
 * Updates the related-artist tab's header. With no items, it refreshes the list adapter, hides the
 * loading indicator, resets the shortcut icon and shows the no-artist message. Otherwise it writes
 * the item count into the side title.
 */
package com.draratro.snei.mu.phone.infinity.activity;

import android.view.View;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;

class TabRelatedArtistUpdateTitleRunnable implements Runnable {
    final ActivityTabRelatedArtist activity;

    TabRelatedArtistUpdateTitleRunnable(ActivityTabRelatedArtist activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.getItemCount() == 0) {
            ((AdapterBrowserBase) activity.currentLoader).notifyDataSetChanged();
            activity.hideLoadingIndicator();
            activity.resetShortcutIcon();
            // The message is set and made visible only when this id resolves to a TextView;
            // otherwise the empty case shows no text.
            Object noItemView = activity.findViewById(R.id.no_item);
            if (noItemView instanceof TextView) {
                noItemView = (TextView) noItemView;
            } else {
                noItemView = null;
            }
            if (noItemView != null) {
                ((TextView) noItemView).setText(activity.getResources().getString(R.string.LST_NO_ARTIST_TXT));
                ((TextView) noItemView).setVisibility(View.VISIBLE);
            }
        } else {
            // For example, 7 items give the text 7; nothing is written when the side title id does
            // not resolve to a TextView.
            String s = Integer.toString(activity.getItemCount());
            Object sideTitleView = activity.findViewById(R.id.side_title_text);
            if (sideTitleView instanceof TextView) {
                sideTitleView = (TextView) sideTitleView;
            } else {
                sideTitleView = null;
            }
            if (sideTitleView != null) {
                ((TextView) sideTitleView).setText(s);
            }
        }
    }
}
