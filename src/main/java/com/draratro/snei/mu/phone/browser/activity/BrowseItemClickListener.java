/*
 * Handles a tap on a track in the grid. It fills the activity's shared listRow with the tapped
 * track's details and the first top-chart category, then records a cloud flag in shared
 * preferences and stashes the adapter's item cache. Finally it launches the player, unless the
 * track is explicit and explicit content is disabled. Because listRow is changed in place, each
 * click overwrites the values from the previous one.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.draratro.snei.mu.nutil.TransientStore;
import com.draratro.snei.mu.phone.browser.adapter.CategoryAdapter;
import com.draratro.snei.mu.phone.browser.adapter.TrackGridAdapter;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

class BrowseItemClickListener implements AdapterView.OnItemClickListener {

  final ActivityHome activity;

  BrowseItemClickListener(ActivityHome activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

      TrackGridAdapter adapter = (TrackGridAdapter)parent.getAdapter();
      TrackItem item = activity.getItemAt(position, adapter);

      if (item != null) {
        activity.listRow.note = item.getGuid();
      }
      else {
        // With no item at this position, only note is set (to the literal text null), and nothing
        // is launched; openFromRecent is still set below.
        activity.listRow.note = "null";
      }

      activity.openFromRecent = true;

      if (item != null) {
        activity.listRow.extra = item.getImageGuid();
        activity.listRow.label = ((CategoryAdapter)activity.globalTopCategoryAdapter).getFirstCategoryGuid();
        activity.listRow.rank = 11;
        activity.listRow.hidden = false;
        activity.listRow.level = position;
        activity.listRow.subtitle = item.getReleaseName();
        activity.listRow.visible = false;
        // Both expanded and the CloudFlag preference below take the negation of launchedFromHome.
        activity.listRow.expanded = !ActivityHome.launchedFromHome;

        android.content.SharedPreferences.Editor editor =
               activity.getSharedPreferences("PlayerSharedPrefFile", 0).edit();
        editor.putBoolean("CloudFlag", !ActivityHome.launchedFromHome);
        // apply() writes asynchronously and exists only from API level 9, so older versions fall
        // back to the blocking commit().
        if (Build.VERSION.SDK_INT > 8) {
            editor.apply();
        }
        else {
            editor.commit();
        }

        activity.listRow.summary = Integer.toString(adapter.getItemCount());
        activity.listRow.link = ActivityBrowserBase.getSimpleClassName(getClass());
        // The cache is stored under the simple class name, which is the same key just placed in
        // link.
        TransientStore.stash(adapter.getItemCache(), activity.listRow.link);
        activity.listRow.pinned = true;
        activity.listRow.iconUrl = ((CategoryAdapter)activity.globalTopCategoryAdapter).getFirstCategoryName();

        String explicit = item.getNote();
        // Explicit tracks are only played when explicit contents are allowed.
        if (explicit == null || SettingsManager.isExplicitContents(activity.getApplicationContext())) {
          // Skip checking explicit track.
          activity.launchPlayer(activity.listRow);
        }
        else if (!explicit.equals(Boolean.TRUE.toString())) {
          // When explicit content is off, any note other than the text true still plays; a note of
          // true launches nothing.
          activity.launchPlayer(activity.listRow);
        }
      }
  }
}
