/*
 * Handles clicks in the options dialog for a selected playlist track. Index 0 asks to remove the
 * track, and any other index shares it through a deep-link share intent shown in a chooser.
 * Nothing happens when the activity has no selected item.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.socialshare.ShareMode;
import com.draratro.snei.mu.phone.socialshare.ShareType;
import com.draratro.snei.mu.phone.socialshare.SocialShareLinks;

/**
 * On Click Listener for Track Edit Dialog
 */
class TrackShareDialogClickListener implements DialogInterface.OnClickListener {
    final ActivityMyLibraryPlayListTrack trackActivity;

    TrackShareDialogClickListener(ActivityMyLibraryPlayListTrack thisActivity) {
        trackActivity = thisActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (trackActivity.selectedItem != null) {
            int rowIndex = ((TrackItem) trackActivity.selectedItem).getRowIndex();
            // selectedIndex is the row index plus 2, so row 3 gives 5. It is set before either
            // branch, so it also changes when the track is shared.
            trackActivity.selectedIndex = rowIndex + 2;
            if (which == 0) {
                // Remove Track from the Play list
                trackActivity.showRemoveTrackDialog();
            } else {
                // Share Track in Social Network
                if ((trackActivity.selectedItem instanceof TrackItem)
                        && (trackActivity.selectedItem != null)
                        && (trackActivity.selectedItem.getGuid() != null && trackActivity.selectedItem
                                .getGuid().length() > 0)
                        && (trackActivity.selectedItem.getName() != null)
                        && (trackActivity.selectedItem.getName().length() > 0)) {
                    // Reached only when the selected item is a TrackItem with a non-empty guid and
                    // name; otherwise the click does nothing.
                    Intent queryIntent = SocialShareLinks.getInstance().createShareIntent(
                            ShareMode.DEEPLINK, trackActivity.selectedItem.getGuid(),
                            ShareType.SHARE_TRACK, trackActivity.selectedItem.getName());
                    // The chooser is titled with the share-song string and started from
                    // parentActivity. Without a parent activity no chooser is shown, even though
                    // the intent was built.
                    if (trackActivity.parentActivity != null)
                        trackActivity.parentActivity.startActivity(Intent.createChooser(
                                queryIntent, trackActivity.getString(R.string.SHARE_SONG_TXT)));
                }
            }
        }
    }
}
