/*
 * Click handler that opens the artist's All Songs screen inside the hosting activity group,
 * passing the current artist's name, guid and background image guid as an ArtistItem in the
 * DataObject extra.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupBase;
import com.draratro.snei.mu.phone.browser.data.ArtistItem;

final class AllSongsClickListener implements View.OnClickListener {
    /*
     * Opens the All Songs screen for the artist
     */
    final ActivityRelatedDiscoAppearon activity;

    AllSongsClickListener(final ActivityRelatedDiscoAppearon activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {

        Activity current = activity.getParent();
        // Nothing happens unless the parent is an ActivityGroupBase; a standalone activity ignores
        // the click.
        if (current instanceof ActivityGroupBase) {
            ArtistItem data = new ArtistItem("");
            data.setName(activity.artistName);
            data.setGuid(activity.artistGuid);
            data.setImageGuid(activity.backgroundImageGuid);
            Intent intent = new Intent(activity.getBaseContext(),
                    ActivityRelatedDiscoAllSong.class);
            intent.putExtra("DataObject", data);

            // The screenshot transition is prepared before the new screen starts, and
            // returnToParentTab is called after it starts.
            activity.prepareScreenshotTransition();
            ((ActivityGroupBase) current).startActivityWithTag(
                    ActivityBrowserBase.getSimpleClassName(ActivityRelatedDiscoAllSong.class), intent);
            ((ActivityGroupBase) current).returnToParentTab();
        }
    }

}
