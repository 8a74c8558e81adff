/*
 * Turns a tap in the album action dialog into an action on the browsing activity. The activity is
 * reached through owner.adapter, and the album comes from owner.selectedItem, so the owner must
 * have recorded a selection before the dialog is tapped. Playlist, delete and view-artist run only
 * when the activity is an ActivityHome. Share builds a deep-link intent through SocialShareLinks
 * and shows it in a system chooser.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityHome;
import com.draratro.snei.mu.phone.browser.activity.ActivityTabRelatedBase;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.socialshare.ShareMode;
import com.draratro.snei.mu.phone.socialshare.ShareType;
import com.draratro.snei.mu.phone.socialshare.SocialShareLinks;

/**
 * Handles a tap in the album action dialog, where which is the index of the chosen entry: 0 adds
 * to a playlist, 1 deletes the album from my library, 2 shares and 3 views the artist. Any other index does
 * nothing.
 */
class AlbumActionListener implements DialogInterface.OnClickListener {
    /**
     * Supplies both the adapter (and through it the activity and strings) and the album last
     * chosen; this listener keeps no state of its own.
     */
    final AlbumPlayClickListener owner;

    AlbumActionListener(AlbumPlayClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // addToPlaylist exists only on ActivityHome, so in any other activity this tap does
        // nothing.
        if (which == 0) {
            if (owner.adapter.browserActivity instanceof ActivityHome) {
                ((ActivityHome) owner.adapter.browserActivity).addToPlaylist(owner.selectedItem);
            }
        } else if (which == 1) {
            if (owner.selectedItem != null) {
                if (owner.adapter.browserActivity instanceof ActivityHome) {
                    // The album's own stored position is passed, not the dialog index.
                    owner.adapter.browserActivity.promptDeleteAlbumItem(owner.selectedItem.getPosition(),
                            owner.selectedItem);
                }
            }
        } else if (which == 2) {
            // if pressed share album option on dialog box
            if (owner.selectedItem instanceof ReleaseItem) {
                if (owner.selectedItem != null) {
                    // Sharing needs both a non-empty guid and a non-empty name; if either is
                    // missing the tap does nothing and nothing is shown.
                    if (owner.selectedItem.getGuid() != null && owner.selectedItem.getGuid().length() > 0) {
                        if (owner.selectedItem.getName() != null && owner.selectedItem.getName().length() > 0) {
                            // The guid identifies the album in the deep link, and the name goes
                            // along as the text of the share.
                            Intent shareIntent = SocialShareLinks.getInstance()
                                    .createShareIntent(ShareMode.DEEPLINK, owner.selectedItem.getGuid(), ShareType.SHARE_ALBUM,
                                            owner.selectedItem.getName());
                            if (owner.adapter.browserActivity != null) {
                                // Wrapping the intent in a chooser lets the user pick the target
                                // app, with SHARE_ALBUM_TXT as the chooser title.
                                owner.adapter.browserActivity.startActivity(Intent.createChooser(
                                        shareIntent, owner.adapter.getString(R.string.SHARE_ALBUM_TXT)));
                            }
                        }
                    }
                }
            }
        } else if (which == 3) {
            // if pressed view artist option on dialog box
            if (owner.adapter.browserActivity instanceof ActivityHome) {
                // Opens the related screen on its first tab, keyed on the selected album's artist
                // and the album itself.
                Intent intent = new Intent(owner.adapter.browserActivity, ActivityTabRelatedBase.class);
                // Extras are looked up by these exact string keys, so the receiving screen must
                // read the same names.
                intent.putExtra("TAB_INDEX", 0);
                intent.putExtra("ARTIST_NAME", owner.selectedItem.getArtistName());
                intent.putExtra("ARTIST_GUID", owner.selectedItem.getArtistGuid());
                intent.putExtra("ALBUM_GUID", owner.selectedItem.getGuid());
                intent.putExtra("BACKGROUND_IMAGE_GUID", owner.selectedItem.getImageGuid());
                // launch is used here, while the share branch calls startActivity directly.
                owner.adapter.browserActivity.launch(intent);
            }
        }
    }
}
