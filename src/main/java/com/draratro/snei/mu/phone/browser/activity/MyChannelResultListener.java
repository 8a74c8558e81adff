/*
 * Handles the pages reported by an artist search. A page index of 0 is treated as a failed search,
 * and the artist-search page as a result. A showing creatingDialog means the search is still
 * awaited, and searchClickDisabled means the user pressed Cancel. Together they decide between
 * adding a channel, showing a failure alert, or just resetting the search box and hiding the
 * keyboard.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter.ArtistSearchResultAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;

/**
 * Listener for artist search results in ActivityMyChannel.
 * 
 */
class MyChannelResultListener implements PageChangeListener {

    final ActivityMyChannel channel;

    MyChannelResultListener(final ActivityMyChannel ch) {
        channel = ch;
    }

    @Override
    public void onPageDeselected(final int pageIdx) {
        // Index 0 is tested first, so it never reaches the artist-search branch.
        if (pageIdx == 0) {
            // The failure alert appears only while the searching dialog is still up; after a
            // cancel or dismiss, only the box reset below runs.
            if (channel.creatingDialog.isShowing()) {
                final AlertDialog dlg = new AlertDialog.Builder(channel.refreshNpStatus()).create();
                dlg.setTitle(R.string.FAILED_TXT);
                dlg.setMessage(channel.getContext().getString(R.string.MYCH_ARTIST_CREATION_FAILED_DESC_TXT));
                dlg.setButton(channel.getContext().getString(R.string.OK_BUTTON_TXT), new ArtistFailureDialogClickListener(this, dlg));
                // The searching dialog is dismissed just before the alert is shown, so the alert
                // replaces it on screen.
                if (channel.creatingDialog != null && channel.creatingDialog.isShowing()) {
                    channel.creatingDialog.dismiss();
                }
                dlg.show();
            } else {
                // The reset applies to artist searches only; it also sets searchClickDisabled back
                // to false, which a cancel had set to true.
                if (channel.searchType != null && channel.searchType.equals(ActivityMyChannel.SEARCH_TYPE_ARTIST)) {
                    channel.searchText.setText("");
                    channel.searchText.setHint(R.string.MYCH_TEXTBOX_ARTIST_HELP_TXT);
                    channel.searchClickDisabled = false;
                }
                // The keyboard is hidden for every search type; a null InputMethodManager skips
                // it.
                final InputMethodManager inputMgr = (InputMethodManager) channel.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMgr != null) {
                    inputMgr.hideSoftInputFromWindow(channel.searchText.getWindowToken(), 0);
                }
            }
        } else if (pageIdx == BrowseType.MY_CHANNEL_SEARCH_ARTIST.ordinal()) {
            // The adapter is fetched again from browseSession each time. The result count is kept
            // in pendingAction, which addChannel reads.
            channel.artistSearchAdapter = (ArtistSearchResultAdapter) channel.browseSession.getListener();
            channel.pendingAction = channel.artistSearchAdapter.getResultCount();
            final String artistGuid = channel.artistSearchAdapter.getArtistGuid();
            final String artistName = channel.artistSearchAdapter.getArtistName();
            // addChannel is reached only while the searching dialog is still showing and Cancel
            // was not pressed.
            if (channel.creatingDialog.isShowing()) {
                if (!channel.searchClickDisabled) {
                    channel.addChannel(artistName, artistGuid);
                } else {
                    if (channel.searchType != null && channel.searchType.equals(ActivityMyChannel.SEARCH_TYPE_ARTIST)) {
                        channel.searchText.setText("");
                        channel.searchText.setHint(R.string.MYCH_TEXTBOX_ARTIST_HELP_TXT);
                        channel.searchClickDisabled = false;
                    }
                    final InputMethodManager inputMgr = (InputMethodManager) channel.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMgr != null) {
                        inputMgr.hideSoftInputFromWindow(channel.searchText.getWindowToken(), 0);
                    }
                }
            } else {
                if (channel.searchType != null && channel.searchType.equals(ActivityMyChannel.SEARCH_TYPE_ARTIST)) {
                    channel.searchText.setText("");
                    channel.searchText.setHint(R.string.MYCH_TEXTBOX_ARTIST_HELP_TXT);
                    channel.searchClickDisabled = false;
                }
                final InputMethodManager inputMgr = (InputMethodManager) channel.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMgr != null) {
                    inputMgr.hideSoftInputFromWindow(channel.searchText.getWindowToken(), 0);
                }
            }
            // Runs after every branch of the artist-search case, whether or not a channel was
            // added.
            channel.artistSearchAdapter.checkItemCountChanged(0);
        }
    }

    @Override
    public void onPageSelected(final int index) {
    // NOP
    }
}
