/*
 * Fills the discography panel from the shared static discographyCount and discographyAdapter after
 * calling showErrorOrLoading. A zero count shows the count and reports completion. Otherwise the
 * panel is made visible, up to two album tiles are bound with retryClickListener, the count label
 * is set, and the more row appears only past two albums, with channelClickListener on it.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;

final class DiscographyViewUpdater implements Runnable {
    /*
     * Updates discography (Album) section UI on data load
     */
    final ActivityRelatedDiscoAppearon activity;

    DiscographyViewUpdater(final ActivityRelatedDiscoAppearon activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showErrorOrLoading();
        if (ActivityRelatedDiscoAppearon.discographyCount == 0) {
            activity.showDiscographyCount();
            activity.errorHandler.onComplete();
            //Do not add panel
        } else {
            // 2 is passed because this row binds at most two tiles, positions 0 and 1.
            ActivityRelatedDiscoAppearon.discographyAdapter.checkItemCountChanged(2);
            View v = activity.findViewById(R.id.Infinity_view_discography_thumbnail_root_layout);
            if (v instanceof RelativeLayout) {
                v.setVisibility(View.VISIBLE);
            }
            
            v = activity.findViewById(R.id.infinity_row_two_item1);
            if (v instanceof ViewGroup) {
                ActivityRelatedDiscoAppearon.discographyAdapter.bindItemView((ViewGroup)v, 0,
                        activity.retryClickListener, ActivityRelatedDiscoAppearon.discographyCount);
            }
            v = activity.findViewById(R.id.infinity_row_two_item2);
            if (v instanceof ViewGroup) {
                // Example: discographyCount 1 binds item1 and hides item2; 2 or more binds both.
                if (ActivityRelatedDiscoAppearon.discographyCount >= 2) {
                    ActivityRelatedDiscoAppearon.discographyAdapter.bindItemView((ViewGroup)v, 1,
                            activity.retryClickListener, ActivityRelatedDiscoAppearon.discographyCount);
                } else {
                    v.setVisibility(View.GONE);
                }
            }
            v = activity.findViewById(R.id.side_title_text_discography);
            // The label shows the full count, which can exceed the two tiles shown.
            if (v instanceof TextView) {
                ((TextView)v).setText(Integer.toString(ActivityRelatedDiscoAppearon.discographyCount));
            }
            v = activity.findViewById(R.id.infinity_more_discography);
            if (v instanceof ViewGroup) {
                // Example: 2 albums hide the more row since both already show; 5 albums show it
                // and wire its inner more view.
                if (ActivityRelatedDiscoAppearon.discographyCount <= 2) {
                    v.setVisibility(View.GONE);
                } else {
                    v.setVisibility(View.VISIBLE);
                    View tmp = v.findViewById(R.id.infinityid_viewitem_more);
                    tmp.setOnClickListener(activity.channelClickListener);
                }
            }
        }
    }
}
