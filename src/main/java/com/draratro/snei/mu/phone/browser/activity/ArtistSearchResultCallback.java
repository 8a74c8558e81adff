/*
 * Handles page events from the artist search. Page index 0 shows a failure alert whose OK button
 * only dismisses it. The artist-search page makes the result list visible and hides the title and
 * search bar.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;

/**
 * Artist search result callback in ActivityMyChannel. Shows an error dialog on failure, or the
 * search list otherwise.
 * 
 */
class ArtistSearchResultCallback implements PageChangeListener {

    final ActivityMyChannel channel;

    ArtistSearchResultCallback(final ActivityMyChannel ch) {
        channel = ch;
    }

    @Override
    public void onPageDeselected(final int pageIdx) {
        // Index 0 is tested first, so it always takes the failure branch, even if a BrowseType
        // ordinal is also 0.
        if (pageIdx == 0) {
            final AlertDialog dlg = new AlertDialog.Builder(channel.refreshNpStatus()).create();
            dlg.setTitle(R.string.FAILED_TXT);
            dlg.setMessage(channel.getContext().getString(R.string.MYCH_ARTIST_CREATION_FAILED_DESC_TXT));
            // DismissOnClickListener only closes the alert; unlike MyChannelResultListener, this
            // path neither resets the search box nor hides the keyboard.
            dlg.setButton(channel.getContext().getString(R.string.OK_BUTTON_TXT), new DismissOnClickListener(this, dlg));
            dlg.show();
        } else if (pageIdx == BrowseType.MY_CHANNEL_SEARCH_ARTIST.ordinal()) {
            // The result list becomes visible while the title and search bar are set to GONE, so
            // the results take their space.
            channel.findViewById(R.id.myChannelSearchList).setVisibility(View.VISIBLE);
            final LinearLayout titleView = (LinearLayout) channel.findViewById(R.id.title);
            titleView.setVisibility(View.GONE);
            final RelativeLayout searchBarView = (RelativeLayout) channel.findViewById(R.id.search_bar);
            searchBarView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPageSelected(final int index) {
    // NOP
    }
}
