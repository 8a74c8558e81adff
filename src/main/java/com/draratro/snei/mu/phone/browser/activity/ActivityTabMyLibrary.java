/*
 * Library browser screen with four tabs: artists, albums, songs and playlists. Two intent extras
 * choose tab content: IS_ALBUM_TRACK puts an album-track group in the album tab. IS_PLAYLIST_TRACK
 * puts a playlist-track group in the playlist tab and makes onCreate() open that tab. While the
 * playlist-track variant is shown, any tab click restarts this activity without it. Reselecting
 * the album tab, or resuming with the global menu flag set, resets the album group to show
 * ActivityMyLibraryAlbum.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupAlbum;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupAlbumTrack;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupArtist;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupBase;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupMyLibraryPlayListTrack;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupPlayList;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupTrack;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.browser.util.SubscriptionChecker;
import com.draratro.snei.mu.phone.slidingmenu.SlidingMenuController;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

public class ActivityTabMyLibrary extends ActivityTabBrowserBase {

    /**
     * Set from IS_PLAYLIST_TRACK in initTabs(), which runs inside super.onCreate(), so onCreate()
     * can read it afterwards; onClick() resets it to false.
     */
    private boolean playlistTrack = false;

    protected Intent addLibraryTab(Class theClass, String tabName, int drawable, int titleId) {
	Intent intent = new Intent().setClass(this, theClass);
	return super
		.addTab(intent, tabName, drawable, R.layout.browser_viewitem_tab, titleId);
    }

    @Override
    protected void initTabs() {
	setContentView(R.layout.browser_tab_items_4);

	// Tab order is fixed at 0 artists, 1 albums, 2 songs and 3 playlists; onClick(), onResume()
	// and onCreate() depend on indices 1 and 3.
	addLibraryTab(ActivityGroupArtist.class, "MYLIB_ARTIST",
		R.drawable.browser_tab_artists_ico, R.string.MYLIB_CATEGORY_ARTISTS_TXT);

	if (Boolean.valueOf(getIntent()
		.getBooleanExtra("IS_ALBUM_TRACK", false))) {
	    addLibraryTab(ActivityGroupAlbumTrack.class, "MYLIB_ALBUM_TRACK",
		    R.drawable.browser_tab_album_ico, R.string.MYLIB_CATEGORY_ALBUMS_TXT);
	} else {
	    addLibraryTab(ActivityGroupAlbum.class, "MYLIB_ALBUM",
		    R.drawable.browser_tab_album_ico, R.string.MYLIB_CATEGORY_ALBUMS_TXT);
	}
	addLibraryTab(ActivityGroupTrack.class, "MYLIB_TRACK",
		R.drawable.browser_tab_songs_ico, R.string.MYLIB_CATEGORY_SONGS_TXT);

	playlistTrack = getIntent().getBooleanExtra("IS_PLAYLIST_TRACK", false);
	if (playlistTrack) {

	    addLibraryTab(ActivityGroupMyLibraryPlayListTrack.class, "MYLIB_ARTIST_PLAYLIST_TRACK",
		    R.drawable.browser_tab_playlists_ico, R.string.TAB_PLAYLISTS_TXT);
	} else {
	    addLibraryTab(ActivityGroupPlayList.class, "MYLIB_ARTIST_PLAYLIST",
		    R.drawable.browser_tab_playlists_ico, R.string.TAB_PLAYLISTS_TXT);
	}

    }

    @Override
    public int onComplete() {
	return R.id.item_mylibrary;

    }

    @Override
    public void onClick(View view) {
	int originalTab = getTabHost().getCurrentTab();
	int selectedTabIndex = indexOfTab(view);

	SubscriptionChecker checker = SubscriptionChecker.getInstance();
	// For a basic subscription, every tab click resets the stored KEY_SUBS_UPGRADE_SUGGESTED value
	// to 0.
	if (checker.isBasic(this.getApplicationContext())) {
	    BrowserPrefs.putInt(this, "PREF_FILE_BROWSER",
		    "KEY_SUBS_UPGRADE_SUGGESTED", 0);
	}

	// In playlist-track mode, any click removes all tabs and finishes the shown activity. It then
	// relaunches this activity with CLEAR_TOP and IS_PLAYLIST_TRACK false, so the playlist tab is
	// rebuilt with ActivityGroupPlayList. Execution then continues to the tab handling below.
	if (playlistTrack) {
	    getTabHost().clearAllTabs();
	    getCurrentActivity().finish();
	    playlistTrack = false;
	    Intent intent = getIntent();
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    intent.setClass(getBaseContext(), ActivityTabMyLibrary.class);
	    intent.putExtra("IS_PLAYLIST_TRACK", false);
	    startActivity(intent);

	}

	// When the shown tab is clicked again, its group's children are finished. On the album tab,
	// index 1, the group's first activity is removed and ActivityMyLibraryAlbum is launched,
	// unless that is already the group's current activity.
	if (originalTab != selectedTabIndex) {
	    switchToTab(selectedTabIndex);

	} else {
	    ActivityGroupBase activityGroup = (ActivityGroupBase) getCurrentActivity();
	    activityGroup.finishChildren();

	    if (originalTab == 1) {
		Activity curAlbumActivity = (activityGroup.getCurrentActivity());
		if (!(curAlbumActivity instanceof ActivityMyLibraryAlbum)) {

		    activityGroup.removeActivityAt(0);
		    activityGroup.launchActivity("ACTIVITY_MY_LIBRARY_ALBUM", true,
			    ActivityMyLibraryAlbum.class);
		}

	    }
	}
    }

    /*
     * (non-Javadoc)
     * @see com.draratro.snei.mu.phone.browser.activity.ActivityTabBrowserBase#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);
	overridePendingTransition(0, 0);
	lastTabIndexKey = "LAST_TAB_INDEX_MYLIBRARY";
	// playlistTrack was set by initTabs() during super.onCreate(); when it is true, index 3, the
	// playlist tab, is opened, whatever TAB_INDEX or the saved index hold.
	if (playlistTrack) {
	    currentTab = 3;
	} else {
	    currentTab = getIntent().getIntExtra("TAB_INDEX",
		    BrowserPrefs.getInt(this, "PREF_FILE_BROWSER", lastTabIndexKey, 0));
	}
	selectTab(currentTab);
    }

    /*
     * (non-Javadoc)
     * @see com.draratro.snei.mu.phone.browser.activity.ActivityTabBrowserBase#onResume()
     */
    @Override
    public void onResume() {
	super.onResume();

	// The global menu flag is cleared before the reset, so the reset runs once each time the flag
	// is set. The album handling matches the reselect case in onClick(), but it tests currentTab
	// instead of the TabHost's index.
	if (SlidingMenuController.isGlobalMenuEnabled(this)) {
	    SlidingMenuController.setGlobalMenuEnabled(this, false);
	    Activity currentActivity = getCurrentActivity();
	    if (currentActivity instanceof ActivityGroupBase) {
		ActivityGroupBase activityGroup = (ActivityGroupBase) currentActivity;

		activityGroup.finishChildren();

		if (currentTab == 1) {
		    Activity curAlbumActivity = (activityGroup.getCurrentActivity());
		    if (!(curAlbumActivity instanceof ActivityMyLibraryAlbum)) {

			activityGroup.removeActivityAt(0);
			activityGroup.launchActivity("ACTIVITY_MY_LIBRARY_ALBUM", true,
				ActivityMyLibraryAlbum.class);
		    }
		}

	    }
	}

    }

    /**
     * No action is taken for these callbacks.
     */
    @Override
    public void onResult(int requestCode) {
    }

    @Override
    public void onStatus(int requestCode) {
    }

    /*
     * (non-Javadoc)
     * @see com.draratro.snei.mu.phone.browser.activity.ActivityTabBrowserBase#onSearchRequested()
     */
    @Override
    public boolean onSearchRequested() {

	// Logs the search to AnalyticsTracker and, when it is set, to AnalyticsHelper.tracker, then
	// lets the base class prepare the current screen and open search.
	AnalyticsTracker.trackEvent(this.getApplicationContext(),
		"SEARCH_FROM_MY_LIBRARY", "SEARCH",
		"HOME_SCREEN", 0, true, null, 0);

	EventPayload eventPayload = new EventPayload();
	eventPayload.setCategory("SEARCH_FROM_MY_LIBRARY");
	eventPayload.setLabel("HOME_SCREEN");
	eventPayload.setDeviceType("MOBILE");
	if (AnalyticsHelper.tracker != null) {
	    AnalyticsHelper.tracker.log("SEARCH", eventPayload);
	}
	Logger.debug("Event Action: SEARCH Event Category: SEARCH_FROM_MY_LIBRARY Event Label: HOME_SCREEN");

	return super.onSearchRequested();
    }
}
