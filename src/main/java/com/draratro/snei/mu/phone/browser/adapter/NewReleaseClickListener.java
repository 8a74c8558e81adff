/*
 * Opens the track list of the tapped new release. It takes the ReleaseItem from the clicked view's
 * tag and passes it as the DataObject extra, with IS_MYLIB set to false.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.content.Intent;
import android.view.View;

import com.draratro.snei.mu.phone.browser.activity.ActivityNewReleaseChartTracks;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;

class NewReleaseClickListener implements View.OnClickListener {
    NewReleaseClickListener(HomeNewReleaseAdapter parent) {
        this.parent = parent;
    }

    final HomeNewReleaseAdapter parent;

    @Override
    public void onClick(View v) {

        ReleaseItem item = (ReleaseItem) v.getTag();

        Intent intent = new Intent(parent.context, ActivityNewReleaseChartTracks.class);
        intent.putExtra("IS_MYLIB", false);
        intent.putExtra("DataObject", item);
        // The new-task flag lets the fallback start the activity from the application context,
        // which is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (parent.browserActivity != null) {
            parent.browserActivity.setExitAnimations();
            parent.browserActivity.launch(intent);
        } else {
            parent.context.startActivity(intent);
        }

    }
}
