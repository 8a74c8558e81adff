/*
 * Click handler that opens the more screen for the artist's albums, passing the artist guid and
 * name, album guid and background image guid with INFINITY_ITEM_NAME 0; that value is the one
 * extra that differs from RecommendedMoreClickListener, which sends 1.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupBase;
import com.draratro.snei.mu.phone.infinity.activity.ActivityMoreInfinity;

final class ArtistAlbumsMoreClickListener implements View.OnClickListener {
    /*
     * Opens the more page for the current artist and album
     */
    final ActivityRelatedDiscoAppearon activity;

    ArtistAlbumsMoreClickListener(final ActivityRelatedDiscoAppearon activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(activity.getContext(),
                ActivityMoreInfinity.class);
        intent.putExtra("INFINITY_ITEM_NAME", 0);
        intent.putExtra("ARTIST_GUID", activity.artistGuid);
        intent.putExtra("ARTIST_NAME", activity.artistName);
        intent.putExtra("ALBUM_GUID", activity.albumGuid);
        intent.putExtra("BACKGROUND_IMAGE_GUID", activity.backgroundImageGuid);

        // Exit animations are set before the parent check, so they are set even when no navigation
        // follows.
        activity.setExitAnimations();
        Activity current = activity.getParent();
        if (current instanceof ActivityGroupBase) {
            // Transition preparation, starting the screen and returnToParentTab follow the same
            // order as the other navigation listeners.
            activity.prepareScreenshotTransition();
            ((ActivityGroupBase)current).startActivityWithTag(
                    ActivityBrowserBase.getSimpleClassName(ActivityMoreInfinity.class), intent);
            ((ActivityGroupBase)current).returnToParentTab();
        }
    }

}
