/*
 * Top-level browse screen that hosts three tabs: artists, albums or album tracks, and songs. Each
 * tab embeds an activity group. onCreate picks the starting tab, either 2 when opened from home or
 * the saved index, and stores the genre extras in static fields that addTab copies into every
 * tab's intent. onClick switches tabs. Tapping the current tab instead finishes its child
 * activities and, on the album tab, returns the group to the album list. A new intent is not
 * applied in place; the activity starts it and finishes itself.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupBase;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupBrowseAlbum;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupBrowseAlbumTrack;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupBrowseArtist;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupBrowseTrack;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.browser.util.SubscriptionChecker;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

/**
 * The top-level tab host for the Browse collection.
 * 
 */
public class ActivityTabBrowse
        extends
        ActivityTabBrowserBase {

    /**
     * These fields are static, so every instance shares them, and each onCreate overwrites them.
     */
    private static String genreGuid = null, genreName = null;

    /**
     * Adds a new tab for the given activity and tag name. Return the associated {@link Intent} to be embedded in the tab.
     * 
     * @param activityClass The {@link Activity} to be associated with the tab.
     * @param tabId The tag name associated with the tab.
     * @param iconRes The icon represents the tab.
     * @param labelRes The label text.
     * @return The corresponding {@link Intent}.
     */
    private Intent addTab(
            final Class activityClass,
            final String tabId,
            final int iconRes,
            final int labelRes) {
        // Every tab gets the same genre extras and IS_MYLIB set to false.
        Intent intent = new Intent().setClass(this, activityClass);

        intent.putExtra("GENRE_GUID", genreGuid);
        intent.putExtra("IS_MYLIB", false);
        intent.putExtra("GENRE_NAME", genreName);

        TabHost.TabSpec tabSpec = getTabHost().newTabSpec(tabId);

        tabSpec.setContent(intent);

        // Create indicator for each tab.
        RelativeLayout view = (RelativeLayout) getLayoutInflater().inflate(R.layout.browser_viewitem_tab, null);
        ImageView imgView = (ImageView) view.findViewById(R.id.image);
        TextView txtView = (TextView) view.findViewById(R.id.textbox_demo);
        txtView.setText(getText(labelRes));
        imgView.setImageResource(iconRes);
        // The inflated layout, with its icon and label, serves as the tab indicator.
        tabSpec.setIndicator(view);

        getTabHost().addTab(tabSpec);
        // Counts the tabs added, three after initTabs.
        tabCount++;
        return intent;
    }

    @Override
    protected void initTabs() {

        setContentView(R.layout.browser_tab_items_4);

        addTab(ActivityGroupBrowseArtist.class, "BROWSE_ARTIST",
                R.drawable.browser_tab_artists_ico,
                R.string.TAB_TOP_ARTISTS_TXT);

        // The IS_ALBUM_TRACK extra picks which group fills the second tab, and the two choices use
        // different tab ids.
        Boolean isAlbumTrackView = Boolean.valueOf(getIntent().getBooleanExtra("IS_ALBUM_TRACK", false));

        if (isAlbumTrackView) {

            addTab(ActivityGroupBrowseAlbumTrack.class, "BROWSE_ALBUM_TRACK",
                    R.drawable.browser_tab_album_ico,
                    R.string.TAB_TOP_ALBUMS_TXT);
        } else {

            addTab(ActivityGroupBrowseAlbum.class, "BROWSE_ALBUM",
                    R.drawable.browser_tab_album_ico,
                    R.string.TAB_TOP_ALBUMS_TXT);
        }
        addTab(ActivityGroupBrowseTrack.class, "BROWSE_TRACK",
                R.drawable.browser_tab_songs_ico,
                R.string.TAB_TOP_SONGS_TXT);

    }

    /**
     * Ignores results.
     */
    @Override
    public void onResult(final int id) {
    }

    /**
     * Ignores status updates.
     */
    @Override
    public void onStatus(final int status) {
    }

    @Override
    public int onComplete() {
        return R.id.item_browse;
    }

    @Override
    public void onClick(final View v) {
        int currentTabIndex = getTabHost().getCurrentTab();

        final int newTabIndex = indexOfTab(v);

        // For basic subscribers, every tab tap resets KEY_SUBS_UPGRADE_SUGGESTED to 0.
        if (SubscriptionChecker.getInstance().isBasic(getApplicationContext())) {
            BrowserPrefs.putInt(this, "PREF_FILE_BROWSER", "KEY_SUBS_UPGRADE_SUGGESTED", 0);
        }

        if (currentTabIndex != newTabIndex) {
            switchToTab(newTabIndex);
        } else {
            // The current activity.
            ActivityGroupBase activityGroup = (ActivityGroupBase) getCurrentActivity();

            // For each of the group activity, finish all the launched child activities.
            activityGroup.finishChildren();
            // Check if the tab index is 1, and not in 'Album List' screen.
            if (currentTabIndex == 1) {
                // Tab 1 is the album tab, the second one added. When it is not showing
                // ActivityBrowseAlbum, its first activity is removed and the album list is
                // launched in its place.
                Activity activity = activityGroup.getCurrentActivity();
                if (!(activity instanceof ActivityBrowseAlbum)) {
                    activityGroup.removeActivityAt(0); // Removes the activity at position 0.
                    activityGroup.launchActivity("ACTIVITY_BROWSE_ALBUM", true, ActivityBrowseAlbum.class);
                }
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        final Intent intent = getIntent();
        connectionChecked = intent.getBooleanExtra("FROM_HOME", false);
        if (connectionChecked) {
            // Opening from home always starts on tab 2, the songs tab.
            currentTab = 2;
        } else {
            // Otherwise the tab index saved under lastTabIndexKey is used, defaulting to 0.
            currentTab = BrowserPrefs.getInt(this, "PREF_FILE_BROWSER", lastTabIndexKey, 0);
        }
        // addTab reads these statics. They are set here before super.onCreate and before
        // selectTab.
        genreGuid = intent.getStringExtra("GENRE_GUID");
        genreName = intent.getStringExtra("GENRE_NAME");
        // The zoom transition is set before the base onCreate builds the tabs.
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        super.onCreate(savedInstanceState);
        // The chosen tab is selected after the base has created the tabs.
        selectTab(currentTab);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // The new intent is started as a fresh activity and this instance finishes, so the tabs
        // and genre fields are rebuilt from the new extras.
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onSearchRequested() {

        // The search event goes to AnalyticsTracker, to AnalyticsHelper.tracker when one is set,
        // and to the debug log.
        AnalyticsTracker.trackEvent(getApplicationContext(), "SEARCH_FROM_MY_LIBRARY : MOBILE", "SEARCH : MOBILE", "HOME_SCREEN : MOBILE", 0, true, null, 0);
        EventPayload eventLabel = new EventPayload();
        eventLabel.setCategory("SEARCH_FROM_MY_LIBRARY");
        eventLabel.setLabel("HOME_SCREEN");
        eventLabel.setDeviceType("MOBILE");
        if (AnalyticsHelper.tracker != null) {
            AnalyticsHelper.tracker.log("SEARCH", eventLabel);
        }
        Logger.debug("Event Action: SEARCH Event Category: SEARCH_FROM_MY_LIBRARY Event Label: HOME_SCREEN");
        // The base search handling runs after the events are logged, and its result is returned.
        return super.onSearchRequested();
    }

}
