/*
 * Channel browser screen with five tabs: four ActivityChannel tabs for the category kinds, then
 * one ActivityMyChannel tab. initTabs() sets categoryKind before each addChannelTab() call, and
 * that call copies it into the tab's intent as CATEGORY_KIND, so the order of the assignments
 * decides what each tab receives. onCreate() then restores the selected tab from the intent or
 * from the saved channel index. For subscription type -1, a click on the last tab shows an error
 * dialog instead of switching.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.CategoryKind;
import com.draratro.snei.mu.phone.browser.util.BrowserLog;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

public class ActivityTabChannel extends ActivityTabBrowserBase {

    /**
     * Static, and overwritten by every addChannelTab() call; it is true only for the
     * CHANNEL_PREMIUM tag, so after initTabs() it holds false from the last tab added.
     */
    public static boolean premiumSelected = false;
    /**
     * Read by addChannelTab() at call time. It remains ERA after that assignment, so the
     * MY_CHANNEL intent also carries ERA.
     */
    private String categoryKind = "";

    protected Intent addChannelTab(Class theClass, String tabName, int drawable, int titleId) {
	Intent intent = new Intent().setClass(this, theClass);
	if (tabName.equals("CHANNEL_PREMIUM")) {
	    premiumSelected = true;
	} else {
	    premiumSelected = false;
	}
	intent.putExtra("CATEGORY_KIND", categoryKind);

	return super
		.addTab(intent, tabName, drawable,
			R.layout.browser_viewitem_tab,
			titleId);
    }

    @Override
    protected void initTabs() {
	setContentView(R.layout.browser_tab_items_4);
	// onCreate() replaces this with the stored index unless the intent gives one.
	currentTab = getIntent().getIntExtra("TAB_INDEX", 0);

	BrowserLog.logMessage("Channel Tab Index = " + currentTab);

	categoryKind = CategoryKind.PREMIUM;
	addChannelTab(ActivityChannel.class, "CHANNEL_PREMIUM",
		R.drawable.browser_premium_ch_category_ico, R.string.CH_CATEGORY_PREMIUM_TXT);
	categoryKind = CategoryKind.GENRE;

	addChannelTab(ActivityChannel.class, "CHANNEL_GENRE",
		R.drawable.browser_genre_ch_category_ico,
		R.string.CH_CATEGORY_GENRE_TXT);
	categoryKind = CategoryKind.SENSE_ME;

	addChannelTab(ActivityChannel.class, "CHANNEL_SENSE_ME",
		R.drawable.browser_sensme_ch_category_ico,
		R.string.CH_CATEGORY_SENSME_TXT);
	categoryKind = CategoryKind.ERA;
	addChannelTab(ActivityChannel.class, "CHANNEL_ERA",
		R.drawable.browser_era_ch_category_ico, R.string.CH_CATEGORY_ERA_TXT);
	addChannelTab(ActivityMyChannel.class, "MY_CHANNEL", R.drawable.my_ch_category_ico,
		R.string.TAB_MY_CH_TXT);
    }

    @Override
    public int onComplete() {

	// Identifies this screen by the channels item id.
	return R.id.item_channels;
    }

    @Override
    public void onClick(View v) {

	int selectedTabIndex = indexOfTab(v);

	// With subscription type -1, index 4 (the MY_CHANNEL tab) starts error dialog 4129 and the
	// shown tab stays; every other click goes to the base handling.
	if (QriocityMusicApplication.getSubscriptionType() == -1) {
	    if (selectedTabIndex == 4) {
		Intent subsIssueIntent = new Intent(getApplicationContext(),
			HandleErrorActivity.class);
		subsIssueIntent.setAction("show_error_dlg");
		subsIssueIntent.putExtra("dialog_id", 4129);
		subsIssueIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
			| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(subsIssueIntent);
	    } else {
		super.onClick(v);
	    }
	} else {
	    super.onClick(v);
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

	// The key is set after super.onCreate() and takes effect for later saves in switchToTab(). The
	// TAB_INDEX extra takes precedence; without it the stored channel index is used, or 0.
	// selectTab() does not save, so the index is written only when the user switches tabs.
	lastTabIndexKey = "LAST_TAB_INDEX_CHANNEL";
	currentTab = getIntent().getIntExtra("TAB_INDEX",
		BrowserPrefs.getInt(this, "PREF_FILE_BROWSER", lastTabIndexKey, 0));
	selectTab(currentTab);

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
		"SEARCH_FROM_CHANNELS", "SEARCH",
		"HOME_SCREEN", 0, true, null, 0);

	EventPayload eventPayload = new EventPayload();
	eventPayload.setCategory("SEARCH_FROM_CHANNELS");
	eventPayload.setLabel("HOME_SCREEN");
	eventPayload.setDeviceType("MOBILE");
	if (AnalyticsHelper.tracker != null) {
	    AnalyticsHelper.tracker.log("SEARCH", eventPayload);
	}
	Logger.debug("Event Action: SEARCH Event Category: SEARCH_FROM_CHANNELS Event Label: HOME_SCREEN");

	return super.onSearchRequested();
    }
}
