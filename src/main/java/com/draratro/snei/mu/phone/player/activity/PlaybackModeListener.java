/*
 * Maps a playback mode dialog choice for PlayerActivity's currentTrack: index 0 opens the album's
 * tracks, index 1 sets selectedOption to 2, and every other index sets it to 3, the last two then
 * passing the track guid to onMessage.
 */
package com.draratro.snei.mu.phone.player.activity;

import android.content.DialogInterface;

class PlaybackModeListener implements DialogInterface.OnClickListener
{
    final PlayerActivity   activity;

    PlaybackModeListener (PlayerActivity p)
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
                activity.openAlbumTracks(activity.currentTrack);
            }

            else if (which == 1)
            {
                activity.selectedOption = 2;
                activity.onMessage(activity.currentTrack.guid);
            }

            else
            {
                activity.selectedOption = 3;
                activity.onMessage(activity.currentTrack.guid);
            }
        }
    }
}
