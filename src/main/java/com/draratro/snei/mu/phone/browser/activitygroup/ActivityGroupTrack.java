/*
 * Shows the My Library track list as the root child under the tag "ActivityMyLibraryTrack", using
 * an intent with no extras, so nothing from the parent is passed on.
 */
package com.draratro.snei.mu.phone.browser.activitygroup;

import android.content.Intent;
import android.os.Bundle;

import com.draratro.snei.mu.phone.browser.activity.ActivityMyLibraryTrack;

/**
 * Activity Group for My Library > Track.
 * 
 */
public class ActivityGroupTrack extends ActivityGroupBase {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityWithTag("ActivityMyLibraryTrack", new Intent(this.getBaseContext(), ActivityMyLibraryTrack.class));
    }
}
