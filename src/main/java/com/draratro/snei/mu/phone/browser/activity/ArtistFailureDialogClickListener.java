/*
 * Handles OK on the artist-creation failure dialog that MyChannelResultListener builds. It
 * dismisses that dialog, resets the search box when the search is an artist search, and hides the
 * soft keyboard.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.inputmethod.InputMethodManager;

import com.draratro.snei.mu.phone.R;

/**
 * Dialog listener class for ActivityMyChannel class. Dismisses the artist creation failure
 * dialog and resets the search box.
 * 
 */
class ArtistFailureDialogClickListener implements OnClickListener {

    final MyChannelResultListener     owner;

    final AlertDialog dialog;

    ArtistFailureDialogClickListener(final MyChannelResultListener own, final AlertDialog dlg) {
        owner = own;
        dialog = dlg;
    }

    @Override
    public void onClick(final DialogInterface dialogObj, final int which) {
        // The captured dialog is dismissed, not dialogObj; as MyChannelResultListener registers
        // it, both are the same dialog.
        dialog.dismiss();
        // The box is cleared and searchClickDisabled set back to false only for an artist search;
        // a null searchType skips this.
        if (owner.channel.searchType != null && owner.channel.searchType.equals(ActivityMyChannel.SEARCH_TYPE_ARTIST)) {
            owner.channel.searchText.setText("");
            owner.channel.searchText.setHint(R.string.MYCH_TEXTBOX_ARTIST_HELP_TXT);
            owner.channel.searchClickDisabled = false;
        }
        // The keyboard is hidden for every search type; a null InputMethodManager just skips the
        // call.
        final InputMethodManager inputMgr = (InputMethodManager) owner.channel.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMgr != null) {
            inputMgr.hideSoftInputFromWindow(owner.channel.searchText.getWindowToken(), 0);
        }
    }

}
