/*
 * Handles a choice from the player's album options dialog, acting on PlayerActivity's
 * currentTrack. Index 0 passes the track guid to onMessage, index 1 shares the album through a
 * chooser, and index 2 opens the related-content screen for the artist. When currentTrack is null,
 * or a field a choice needs is null or empty, the dialog is only closed.
 */
package com.draratro.snei.mu.phone.player.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityTabRelatedBase;
import com.draratro.snei.mu.phone.socialshare.ShareMode;
import com.draratro.snei.mu.phone.socialshare.ShareType;
import com.draratro.snei.mu.phone.socialshare.SocialShareLinks;

class AlbumOptionsListener implements DialogInterface.OnClickListener
{
    /**
     * Shared activity whose currentTrack, selectedOption and helper methods every branch reads or
     * calls.
     */
    final PlayerActivity   activity;

    AlbumOptionsListener (PlayerActivity p)
    {
        activity = p;
        return;
    }

    @Override
    public void onClick (DialogInterface dialog, int which)
    {
        if (activity.currentTrack != null)
        {
            if (which == 0)
            {
                // selectedOption is assigned before onMessage runs, so it already holds 3 when the
                // guid is handled.
                activity.selectedOption = 3;
                activity.onMessage(activity.currentTrack.guid);
            }

            else if (which == 1)
            {
                // Sharing needs both the album guid for the deep link and the album title; an
                // empty string in either one skips the share.
                if ((activity.currentTrack.albumGuid != null) && (activity.currentTrack.albumGuid.length() > 0) && (activity.currentTrack.album != null) && (activity.currentTrack.album.length() > 0))
                {
                    final Intent shareIntent = SocialShareLinks.getInstance().createShareIntent(ShareMode.DEEPLINK, activity.currentTrack.albumGuid, ShareType.SHARE_ALBUM, activity.currentTrack.album);
                    activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.SHARE_ALBUM_TXT)));
                }
            }

            else if (which == 2)
            {
                if ((activity.currentTrack != null) && (activity.currentTrack.artist != null) && (activity.currentTrack.artistGuid != null) && (activity.currentTrack.albumGuid != null) && (activity.currentTrack.imageGuid != null) && (activity.currentTrack.artist.length() > 0) && (activity.currentTrack.artistGuid.length() > 0) && (activity.currentTrack.albumGuid.length() > 0) && (activity.currentTrack.imageGuid.length() > 0))
                {
                    // Built on the application context; all four string extras below must be
                    // non-empty, as the check above requires.
                    final Intent intent = new Intent(activity.getContext().getApplicationContext(), ActivityTabRelatedBase.class);

                    intent.putExtra("TAB_INDEX", 0);
                    intent.putExtra("ARTIST_NAME", activity.currentTrack.artist);
                    intent.putExtra("ARTIST_GUID", activity.currentTrack.artistGuid);
                    intent.putExtra("ALBUM_GUID", activity.currentTrack.albumGuid);
                    intent.putExtra("BACKGROUND_IMAGE_GUID", activity.currentTrack.imageGuid);
                    intent.putExtra("DATAOBJECT_ARTIST", true);

                    activity.launchWithTransition(intent);

                }
            }
        }
        // Runs for every index and even when currentTrack is null.
        activity.dismissDialog(18);
    }
}
