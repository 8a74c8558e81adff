/*
 * Click handler for the recommended more button: it opens the more screen with the artist guid and
 * name, album guid, background image guid and INFINITY_ITEM_NAME 1. The value 1 is what sets it
 * apart from ArtistAlbumsMoreClickListener, which sends 0.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupBase;
import com.draratro.snei.mu.phone.infinity.activity.ActivityMoreInfinity;

final class RecommendedMoreClickListener implements View.OnClickListener {
    /*
     * Opens the more page for the current artist and album
     */
    final ActivityRelatedDiscoAppearon activity;

    RecommendedMoreClickListener(final ActivityRelatedDiscoAppearon activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(activity.getContext(),
                ActivityMoreInfinity.class);
        intent.putExtra("ARTIST_GUID", activity.artistGuid);
        intent.putExtra("ARTIST_NAME", activity.artistName);
        intent.putExtra("ALBUM_GUID", activity.albumGuid);
        intent.putExtra("BACKGROUND_IMAGE_GUID", activity.backgroundImageGuid);
        intent.putExtra("INFINITY_ITEM_NAME", 1);
        // Exit animations are set before the parent check, so they apply even when the parent is
        // not an activity group and nothing starts.
        activity.setExitAnimations();
        Activity current = activity.getParent();
        if (current instanceof ActivityGroupBase) {
            // Screenshot transition first, then the new screen, then returnToParentTab.
            activity.prepareScreenshotTransition();
            ((ActivityGroupBase) current).startActivityWithTag(
                    ActivityBrowserBase.getSimpleClassName(ActivityMoreInfinity.class), intent);
            ((ActivityGroupBase) current).returnToParentTab();
        }
    }
}
