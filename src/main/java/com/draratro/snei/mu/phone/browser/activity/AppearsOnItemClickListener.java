/*
 * Click handler for an appears-on tile: it reads the tile's position from the view tag, looks the
 * item up through the activity, opens the track list screen for it inside the activity group, then
 * records a play event in analytics and the debug log.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupBase;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.infinity.activity.ActivityMoreTracksInfinity;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

final class AppearsOnItemClickListener implements View.OnClickListener {
    /*
     * Handles tap on Appears On element
     */
    final ActivityRelatedDiscoAppearon activity;

    AppearsOnItemClickListener(final ActivityRelatedDiscoAppearon activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // The tag must hold the Integer position of the tile; a view with no tag makes the
        // unboxing throw a NullPointerException.
        MediaItem item = activity.getDiscographyItem((Integer)v.getTag());
        // Items the activity rejects end the click with no navigation or tracking.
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
            // The analytics event and this debug line are produced only when navigation happens,
            // since both sit inside the activity-group check.
            Logger.debug("Event Action: PLAY Event Category: CLOUD_PLAYER_FROM_GLOBAL_TOP Event Label: RELATED_ALBUM_FROM_PLAYER");
        }
    }

}
