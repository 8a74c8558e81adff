/*
 * Fills the appears-on panel from the shared static appearOnCount and appearOnAdapter after hiding
 * the loading view. A zero count updates the tab browser and reports completion without showing
 * the panel; otherwise up to two tiles are bound with playClickListener and tagged with their
 * positions, the thumbnail root is shown, the count label is set, and the more row appears only
 * when more than two items exist.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;

final class AppearsOnViewUpdater implements Runnable {
    /*
     * Updates appears on section UI on data load
     */
    final ActivityRelatedDiscoAppearon activity;

    AppearsOnViewUpdater(final ActivityRelatedDiscoAppearon activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideMoreLikeThisLoading();
        if (ActivityRelatedDiscoAppearon.appearOnCount == 0) {
            // Do not add panel
            activity.updateTabBrowser();
            activity.errorHandler.onComplete();
        } else {
            // 2 is passed because this row binds at most two tiles, positions 0 and 1.
            ActivityRelatedDiscoAppearon.appearOnAdapter.checkItemCountChanged(2);
            View v = activity.findViewById(R.id.infinity_row_two_item3);
            // bind row items
            if (v instanceof ViewGroup) {
                ActivityRelatedDiscoAppearon.appearOnAdapter.bindItemView((ViewGroup)v, 0,
                        activity.playClickListener, ActivityRelatedDiscoAppearon.appearOnCount);
                // The Integer position tag lets a click handler find which item the tile shows.
                v.setTag(Integer.valueOf(0));
            }

            v = activity.findViewById(R.id.infinity_row_two_item4);
            if (v instanceof ViewGroup) {
                // Example: appearOnCount 1 binds item3 to position 0 and hides item4; a count of 2
                // or more binds both.
                if (ActivityRelatedDiscoAppearon.appearOnCount >= 2) {
                    ActivityRelatedDiscoAppearon.appearOnAdapter.bindItemView((ViewGroup)v, 1,
                            activity.playClickListener, ActivityRelatedDiscoAppearon.appearOnCount);
                    v.setTag(Integer.valueOf(1));
                } else {
                    v.setVisibility(View.GONE);
                }
            }

            v = activity.findViewById(R.id.Infinity_view_more_like_this_thumbnail_root_layout);
            if (v instanceof RelativeLayout) {
                v.setVisibility(View.VISIBLE);
            }

            v = activity.findViewById(R.id.side_title_text_appears_on);
            if ((v != null) && (v instanceof TextView)) {
                ((TextView)v).setText(Integer.toString(ActivityRelatedDiscoAppearon.appearOnCount));
            }

            // bind button row item
            v = activity.findViewById(R.id.infinity_more_recommended);
            if (v instanceof ViewGroup) {
                // Example: with 2 items both already fit the tiles, so the more row is hidden;
                // with 3 the row is shown and its inner more view gets moreClickListener.
                if (ActivityRelatedDiscoAppearon.appearOnCount <= 2) {
                    v.setVisibility(View.GONE);
                } else {
                    v.setVisibility(View.VISIBLE);
                    View tmp = v.findViewById(R.id.infinityid_viewitem_more);
                    tmp.setOnClickListener(activity.moreClickListener);
                }
            }
        }
    }
}
