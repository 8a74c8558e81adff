/*
 * Carries out the choice made in a new-release item menu against the release last stored by
 * NewReleaseMenuClickListener. Index 0 adds the album to the library, 1 adds it to a playlist, 2
 * shares a deep link through a chooser, and 3 opens the related-tab screen; any other index does
 * nothing.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import com.draratro.snei.mu.middleware.soda.api.event.LibraryActionItem;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityHome;
import com.draratro.snei.mu.phone.browser.activity.ActivityTabRelatedBase;
import com.draratro.snei.mu.phone.socialshare.ShareMode;
import com.draratro.snei.mu.phone.socialshare.ShareType;
import com.draratro.snei.mu.phone.socialshare.SocialShareLinks;

/**
 * Provides New Release Menu Item Click listener
 * 
 *
 */
class NewReleaseMenuItemListener implements DialogInterface.OnClickListener {

    NewReleaseMenuItemListener(NewReleaseMenuClickListener parent) {
        this.parent = parent;
    }

    /**
     * The item is read from this listener's selectedItem at click time, so it is whichever row
     * opened the menu most recently.
     */
    final NewReleaseMenuClickListener parent;

    /*
     * (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface menu, int index) {
        // The library, playlist and related-tab actions run only when the host is an ActivityHome;
        // with any other host those choices are dropped without notice.
        if (index == 0) {
            if (parent.parent.browserActivity instanceof ActivityHome) {
                ((ActivityHome) parent.parent.browserActivity).addToMyLibrary(parent.selectedItem.getGuid(),
                        LibraryActionItem.ObjectType.ALBUM);
            }
        } else if (index == 1) {
            if (parent.parent.browserActivity instanceof ActivityHome) {
                ((ActivityHome) parent.parent.browserActivity).addToPlaylist(parent.selectedItem);
            }
        } else if (index == 2) {
            // Sharing needs a non-empty guid and a non-empty name; if either is null or empty, no
            // intent is built and nothing is shown.
            if ((parent.selectedItem != null) &&
                    (parent.selectedItem.getGuid() != null) &&
                    (0 < parent.selectedItem.getGuid().length()) &&
                    (parent.selectedItem.getName() != null) &&
                    (0 < parent.selectedItem.getName().length())) {
                final Intent share = SocialShareLinks.getInstance().createShareIntent(
                        ShareMode.DEEPLINK, parent.selectedItem.getGuid(),
                        ShareType.SHARE_ALBUM, parent.selectedItem.getName());
                /*
                 * show how do you want to share UI
                 */
                if (parent.parent.browserActivity != null) {
                    // The chooser lets the user pick the share target and is titled with the
                    // share-album string.
                    parent.parent.browserActivity.startActivity(Intent.createChooser(share,
                            parent.parent.getString(R.string.SHARE_ALBUM_TXT)));
                }
            }
        } else if (index == 3) {
            if (parent.parent.browserActivity instanceof ActivityHome) {
                // Opens the related-tab screen on its first tab and passes the release's artist,
                // album and background image identifiers as extras.
                final Intent relatedTab = new Intent(parent.parent.browserActivity,
                        ActivityTabRelatedBase.class);

                // pass to TabActivity
                relatedTab.putExtra("TAB_INDEX", 0);
                relatedTab.putExtra("ARTIST_NAME",
                        parent.selectedItem.getArtistName());
                relatedTab.putExtra("ARTIST_GUID",
                        parent.selectedItem.getArtistGuid());
                relatedTab.putExtra("ALBUM_GUID",
                        parent.selectedItem.getGuid());
                relatedTab.putExtra("BACKGROUND_IMAGE_GUID",
                        parent.selectedItem.getImageGuid());

                parent.parent.browserActivity.launch(relatedTab);
            }
        }
    }
}
