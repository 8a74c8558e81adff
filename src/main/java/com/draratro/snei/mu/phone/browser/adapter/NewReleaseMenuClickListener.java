/*
 * Opens the item menu for a tapped release. It keeps the tagged ReleaseItem in selectedItem and
 * shows a dialog whose choices are handled by a NewReleaseMenuItemListener that reads that field
 * back.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.content.DialogInterface;
import android.view.View;

import com.draratro.snei.mu.phone.browser.data.ReleaseItem;

/**
 * Provides New Release Menu Click listener
 * 
 *
 */
class NewReleaseMenuClickListener implements View.OnClickListener {
    NewReleaseMenuClickListener(HomeNewReleaseAdapter parent) {
        this.parent = parent;
        selectedItem = null;
    }

    final HomeNewReleaseAdapter parent;

    ReleaseItem selectedItem;

    @Override
    public void onClick(View v) {

        // Without a browser activity there is nowhere to show the dialog, so the tap is ignored
        // and selectedItem keeps its previous value.
        if (parent.browserActivity == null) {
            return;
        }
        parent.browserActivity.setTheme(android.R.style.Theme_Holo_Light);
        selectedItem = (ReleaseItem) v.getTag();

        DialogInterface.OnClickListener l = new NewReleaseMenuItemListener(this);

        int mode = 3;
        parent.browserActivity.showDialogWithItem(mode, selectedItem, l, null);

    } 
}
