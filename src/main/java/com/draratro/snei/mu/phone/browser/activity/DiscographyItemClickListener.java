/*
 * Click handler for a discography tile: it reads the tile's Integer position from its tag and
 * fetches the album at that position. If the activity accepts the album, it opens the track list
 * screen in the activity group and records a play event.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupBase;
import com.draratro.snei.mu.phone.infinity.activity.ActivityMoreTracksInfinity;
import com.draratro.snei.mu.phone.infinity.artistalbums.AlbumItem;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

final class DiscographyItemClickListener implements View.OnClickListener {
    /*
     * Handles tap on Discography element
     */
    final ActivityRelatedDiscoAppearon activity;

    DiscographyItemClickListener(final ActivityRelatedDiscoAppearon activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // The view tag must hold the Integer position; a missing tag makes the unboxing throw a
        // NullPointerException.
        AlbumItem item = activity.getAlbumItemAt((Integer)v.getTag());
        // Rejected items end the click with no navigation or tracking.
        if (activity.hasValidItem(item) == false) {
            return;
        }

        Activity current = activity.getParent();
        if (current instanceof ActivityGroupBase) {
            Intent intent = new Intent(activity.getBaseContext(),
                    ActivityMoreTracksInfinity.class);
            intent.putExtra("IS_MYLIB", false);
            intent.putExtra("DataObject", item);
            intent.putExtra("INFINITY_ITEM_NAME", 1);
            // The album reaches the screen as DataObject with IS_MYLIB false and
            // INFINITY_ITEM_NAME 1, the same extras the appears-on tiles send.
            activity.prepareScreenshotTransition();
            ((ActivityGroupBase)current).startActivityWithTag(
                    ActivityBrowserBase.getSimpleClassName(ActivityMoreTracksInfinity.class), intent);
            ((ActivityGroupBase)current).returnToParentTab();
            //Tracker
            AnalyticsTracker.trackEvent(
                    activity.getApplicationContext(),
                    "CLOUD_PLAYER_FROM_GLOBAL_TOP",
                    "PLAY",
                    "CLOUD_PLAYER_FROM_INFINITY", 0, true, null, 0);
            Logger.debug("Event Action: PLAY Event Category: CLOUD_PLAYER_FROM_GLOBAL_TOP Event Label: RELATED_ALBUM_FROM_PLAYER");
        }
    }

}
