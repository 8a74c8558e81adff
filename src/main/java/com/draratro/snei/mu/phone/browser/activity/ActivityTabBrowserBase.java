/*
 * Shared base for the tabbed browser screens. onCreate() opens the browser preference file and
 * calls the subclass's initTabs(), which adds each tab through addTab() and so sets tabCount. It
 * then makes this activity the click and key listener of every tab indicator and builds the
 * sliding menu. Tab clicks and handleKeyCode() go through switchToTab(), which sets currentTab to
 * match the TabHost selection and saves it under lastTabIndexKey. verifyConnectivity() checks the
 * subscription type and applies the offline-mode setting before marking the session initialized.
 * The sliding menu takes the place of the options menu, and its sensors are registered in
 * onResume() and released in onPause().
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupBase;
import com.draratro.snei.mu.phone.browser.data.BrowserDataManager;
import com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity;
import com.draratro.snei.mu.phone.fw.appbase.ModeChangeType;
import com.draratro.snei.mu.phone.fw.appbase.SongCountCallback;
import com.draratro.snei.mu.phone.fw.appbase.OfflineModeManager;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.slidingmenu.SlidingMenuController;
import com.draratro.snei.mu.phone.slidingmenu.MenuPositionProvider;
import com.draratro.snei.mu.phone.util.NetworkStateHelper;

public abstract class ActivityTabBrowserBase extends TabActivity implements View.OnClickListener,
	View.OnKeyListener, SongCountCallback, MenuPositionProvider {
    protected SharedPreferences prefs;
    /**
     * One listener instance, shared by the tab widget of every subclass instance, attached in
     * setupTabListeners().
     */
    protected static View.OnTouchListener tabTouchListener = new TabTouchListener();
    /**
     * Static, so it is shared by all instances; only the non-error path of verifyConnectivity()
     * sets it to true.
     */
    static boolean sessionInitialized = false;
    /**
     * Preference key used by saveCurrentTab(); subclasses assign their own key in onCreate().
     */
    protected String lastTabIndexKey = "LAST_TAB_INDEX";
    protected KeyEventListener keyHandler;
    /**
     * Index of the selected tab, from 0. onKey() moves it without changing the TabHost selection,
     * while switchToTab() updates both.
     */
    protected int currentTab = 0;
    /**
     * Incremented once per addTab() call. It is the upper bound for hasNextTab().
     */
    protected int tabCount = 0;
    /**
     * Animation resources passed to overridePendingTransition() on finish and on back;
     * disableTransitions() sets both to 0.
     */
    protected int enterAnim = R.anim.zoom_enter_back;
    protected int exitAnim = R.anim.zoom_exit_back;
    /**
     * Extra data handed to startSearch(); null unless a subclass sets it.
     */
    protected Bundle searchAppData = null;
    private boolean menuEnabled = true;

    protected boolean connectionChecked = false;
    protected OfflineModeManager networkManager = null;
    Activity parentActivity = null;
    protected boolean pendingReset = false;
    public SlidingMenuController slidingMenu = null;

    /**
     * Returns false after moving currentTab, so the key event is not consumed and goes on to
     * default handling. Returns true, consuming it, when already on the last tab: for tabCount 5
     * and currentTab 4, hasNextTab() is false and the key is consumed.
     */
    private boolean handleRightKey(View v, int keyCode, KeyEvent event) {
	boolean ignoreKey = false;
	if (hasNextTab()) {
	    currentTab++;
	} else {
	    ignoreKey = true;
	}
	return ignoreKey;

    }

    /**
     * Mirror of handleRightKey(): at tab 0 the key is consumed; otherwise currentTab drops by one
     * and the event is not consumed.
     */
    private boolean handleLeftKey(View v, int keyCode, KeyEvent event) {
	boolean ignoreKey = false;
	if (hasPreviousTab()) {
	    currentTab--;
	} else {
	    ignoreKey = true;
	}
	return ignoreKey;
    }

    private boolean handleUpKey(View v, int keyCode, KeyEvent event) {
	boolean ignoreKeyEvent = false;
	// The key is consumed only when a handler takes it.
	if (keyHandler != null) {
	    keyHandler.onKeyEvent(v, keyCode, event);
	    ignoreKeyEvent = true;
	}
	return ignoreKeyEvent;
    }

    /**
     * Sets the listener that gets DPAD up events from the tab indicators; with null those events
     * are not consumed.
     */
    public void setKeyHandler(KeyEventListener handler) {
	keyHandler = handler;

    }

    /**
     * Initializes the tabs. Subclasses to implement.
     */
    protected abstract void initTabs();

    /**
     * A null key saves nothing. prefs must already be set, which onCreate() does before
     * initTabs(). apply() writes in the background and exists from API 9; older releases use the
     * synchronous commit().
     */
    protected void saveCurrentTab(String lastTabIndex) {
	if (lastTabIndex != null) {
	    SharedPreferences.Editor edit = prefs.edit();

	    edit.putInt(lastTabIndex, currentTab);
	    if (Build.VERSION.SDK_INT > 8) {
		edit.apply();
	    } else {
		edit.commit();
	    }
	}
    }

    public void setMenuEnabled(boolean val) {
	menuEnabled = val;
    }

    /**
     * Changes only the TabHost selection; unlike switchToTab(), it neither updates currentTab nor
     * saves the index.
     */
    protected void selectTab(int position) {
	getTabHost().setCurrentTab(position);
    }

    public boolean isMenuEnabled() {
	return menuEnabled;
    }

    /**
     * Resource 0 makes overridePendingTransition() play no animation.
     */
    public void disableTransitions() {
	enterAnim = 0;
	exitAnim = 0;
    }

    /**
     * Matches the view by identity against the tab widget's children and returns its position, or
     * -1 when it is not a tab indicator.
     */
    protected int indexOfTab(View clickedItem) {
	TabWidget tabWidget = getTabWidget();
	if (tabWidget != null) {
	    int count = tabWidget.getChildCount();
	    for (int i = 0; i < count; i++) {
		if (clickedItem == tabWidget.getChildAt(i)) {
		    return i;
		}
	    }
	}
	return -1;

    }

    protected void switchToTab(int index) {

	// The pending-request flag is cleared both before and after the switch. When the tab being
	// left hosts an ActivityGroupBase, its child activities are finished first. The new index
	// becomes currentTab and is saved under lastTabIndexKey.
	BrowserDataManager.getInstance().setRequestPending(false);
	if (this.getCurrentActivity() instanceof ActivityGroupBase) {
	    ((ActivityGroupBase) this.getCurrentActivity()).finishChildren();
	}

	getTabHost().setCurrentTab(index);
	currentTab = index;
	saveCurrentTab(lastTabIndexKey);
	BrowserDataManager.getInstance().setRequestPending(false);

    }

    /**
     * Does nothing on the first tab; otherwise switches to currentTab - 1 through switchToTab(),
     * which also saves the index.
     */
    public void goToPreviousTab() {

	if (hasPreviousTab()) {
	    int currentIndex = currentTab;
	    switchToTab(currentIndex - 1);
	}
    }

    /**
     * Unlike onKey(), which only moves currentTab, this switches the shown tab for DPAD left and
     * right; other key codes are ignored.
     */
    public void handleKeyCode(int keyCode) {

	switch (keyCode) {
	case KeyEvent.KEYCODE_DPAD_LEFT:
	    goToPreviousTab();
	    break;
	case KeyEvent.KEYCODE_DPAD_RIGHT:
	    goToNextTab();
	    break;
	}
    }

    public void goToNextTab() {
	if (hasNextTab()) {
	    int currentIndex = currentTab;
	    switchToTab(currentIndex + 1);
	}
    }

    @Override
    public void finish() {
	// The transition is set after super.finish() so that it applies to the closing animation.
	super.finish();
	overridePendingTransition(enterAnim, exitAnim);
    }

    protected boolean hasNextTab() {
	// Depends on tabCount, so it is meaningful only after initTabs() has added the tabs. With 4
	// tabs, only indices 0, 1 and 2 have a next tab.
	return (currentTab + 1) < tabCount;
    }

    protected boolean hasPreviousTab() {
	return (currentTab - 1) >= 0;
    }

    /**
     * tabLayoutId must inflate to a RelativeLayout holding an ImageView with id image and a
     * TextView with id textbox_demo. These show the drawable and the titleId text and become the
     * tab indicator. Each call appends one tab and raises tabCount by one, and the call returns
     * the intent it was given.
     */
    protected Intent addTab(Intent intent, String tagName, int drawable, int tabLayoutId,
	    int titleId) {

	TabHost.TabSpec tab = getTabHost().newTabSpec(tagName);
	tab.setContent(intent);
	LayoutInflater inflater = getLayoutInflater();
	RelativeLayout rl;
	rl = (RelativeLayout) inflater.inflate(tabLayoutId, null);

	ImageView img = (ImageView) rl.findViewById(R.id.image);
	TextView tv = (TextView) rl.findViewById(R.id.textbox_demo);
	Resources res = getResources();

	tv.setText(res.getString(titleId));
	img.setImageResource(drawable);
	tab.setIndicator(rl);
	getTabHost().addTab(tab);
	tabCount++;

	return intent;
    }

    /**
     * Always returns true. A subscription type of -1 or noneType only starts the error activity,
     * with dialog 4129 or 4130. Otherwise it fetches the OfflineModeManager from the parent's
     * application when this activity is embedded, and registers this activity as the manager's
     * mode callback. It then changes the mode according to the offline setting and the connection
     * type.
     */
    public boolean verifyConnectivity() {

	if (QriocityMusicApplication.getSubscriptionType() == -1) {
	    Intent subsIssueIntent = new Intent(getApplicationContext().getApplicationContext(),
		    HandleErrorActivity.class);
	    subsIssueIntent.setAction("show_error_dlg");
	    subsIssueIntent.putExtra("dialog_id", 4129);
	    // setFlags() replaces any earlier flags, and addFlags() then adds NEW_TASK to them.
	    subsIssueIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
		    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    subsIssueIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(subsIssueIntent);
	} else if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType) {
	    Intent subsIssueIntent = new Intent(getApplicationContext().getApplicationContext(),
		    HandleErrorActivity.class);
	    subsIssueIntent.setAction("show_error_dlg");
	    subsIssueIntent.putExtra("dialog_id", 4130);
	    subsIssueIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
		    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    subsIssueIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(subsIssueIntent);
	}

	else {
	    if (isChild()) {
		networkManager = OfflineModeManager.getInstance(getParent().getApplication());
	    } else {
		networkManager = OfflineModeManager.getInstance(getApplication());
	    }

	    if (networkManager != null) {
		networkManager.setModeCallback((SongCountCallback) this);
	    }

	    if (SettingsManager.isOfflineMode(getApplicationContext())) {
		((QriocityMusicApplication) getApplicationContext()).setOfflineMode(true);
		ConnectivityManager cm;
		cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		int retval = NetworkStateHelper.getConnectionType(getApplicationContext(), cm);
		// Only 0 from getConnectionType() leads to forcing online mode. Any other value shows the
		// error dialog and returns before sessionInitialized is set.
		if (retval == 0) {
		    if (isChild()) {
			networkManager.changeMode(getParent().getApplication(), false,
				ModeChangeType.MODE_CHANGE_USER_FORCE_ONLINE, false);
		    } else {
			networkManager.changeMode(getApplication(), false,
				ModeChangeType.MODE_CHANGE_USER_FORCE_ONLINE, false);
		    }
		} else {
		    Intent alertIntent = new Intent(getApplicationContext(),
			    HandleErrorActivity.class);
		    alertIntent.setAction("show_error_dlg");
		    alertIntent.putExtra("dialog_id", 4111);
		    alertIntent.putExtra("skip_nw_change", true);
		    alertIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
			    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		    alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    startActivity(alertIntent);
		    return true;
		}
	    } else {
		if (isChild()) {
		    networkManager.changeMode(getParent().getApplication(), true,
			    ModeChangeType.MODE_CHANGE_USER_FORCE_OFFLINE, false);
		} else {
		    networkManager.changeMode(getApplication(), true,
			    ModeChangeType.MODE_CHANGE_USER_FORCE_OFFLINE, false);
		}
	    }

	    // Reached only when both subscription checks pass and no connection error dialog was
	    // started.
	    sessionInitialized = true;
	}
	return true;
    }

    protected void initSlidingMenu() {
	this.slidingMenu = new SlidingMenuController(this);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
	// While the sliding menu is showing, back calls showMenu() and the activity stays. Otherwise
	// paymentPending is set before the default back handling. The transition override runs in both
	// cases.
	if (slidingMenu != null && slidingMenu.isMenuShowing()) {
	    slidingMenu.showMenu();
	} else {
	    QriocityMusicApplication.paymentPending = true;
	    super.onBackPressed();
	}
	overridePendingTransition(enterAnim, exitAnim);

    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
	// When the clicked tab is already shown, there is no switch; the child activities of that
	// tab's group are finished instead.
	int originalTab = getTabHost().getCurrentTab();
	int selectedTabIndex = indexOfTab(view);

	if (originalTab != selectedTabIndex) {
	    switchToTab(selectedTabIndex);
	} else {
	    if (getCurrentActivity() instanceof ActivityGroupBase) {
		(((ActivityGroupBase) getCurrentActivity())).finishChildren();
	    }

	}

    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// The preferences are opened before initTabs() so that saveCurrentTab() and getStoredInt() can
	// use them. Listeners are attached after initTabs() because setupTabListeners() reaches only
	// indicators that already exist.
	prefs = getSharedPreferences("PREF_FILE_BROWSER", Context.MODE_PRIVATE);
	setTheme(R.style.MUThemeWithMenuHardKey);

	initTabs();

	setupTabListeners();

	// Tab strip and divider styling on ICS and later
	if (Build.VERSION.SDK_INT >= 14) {
	    TabWidget widget = getTabWidget();
	    widget.setStripEnabled(false);

	    widget.setDividerDrawable(R.drawable.tab_color);
	    widget.setShowDividers(TabWidget.SHOW_DIVIDER_END);

	}

	initSlidingMenu();

    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	// The menu key opens the sliding menu here and again in onPrepareOptionsMenu(); nothing is
	// added to the Menu.
	if (slidingMenu != null) {
	    slidingMenu.showMenu();
	}
	return true;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnKeyListener#onKey(android.view.View, int, android.view.KeyEvent)
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
	// Only ACTION_DOWN is handled. Returns true, consuming the event, for up when a handler is set
	// and for left or right at an end tab; returns false otherwise, including DPAD down.
	boolean ignoreKeyEvent = false;
	if (event.getAction() == KeyEvent.ACTION_DOWN) {
	    switch (keyCode) {
	    case KeyEvent.KEYCODE_DPAD_DOWN:
		break;
	    case KeyEvent.KEYCODE_DPAD_UP: {
		ignoreKeyEvent = handleUpKey(v, keyCode, event);
		break;
	    }

	    case KeyEvent.KEYCODE_DPAD_LEFT:
		ignoreKeyEvent = handleLeftKey(v, keyCode, event);
		break;
	    case KeyEvent.KEYCODE_DPAD_RIGHT:
		ignoreKeyEvent = handleRightKey(v, keyCode, event);
		break;
	    }
	}
	return ignoreKeyEvent;

    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
	if (slidingMenu != null) {
	    // Sensors are released here and registered again in onResume(), so they are active only
	    // while the activity is in the foreground.
	    slidingMenu.unregisterSensors();
	}
	super.onPause();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
	if (slidingMenu != null) {
	    slidingMenu.showMenu();
	}

	return true;
    }

    @Override
    protected void onResume() {
	super.onResume();
	if (slidingMenu != null) {
	    slidingMenu.registerSensors();
	}
	// Cleared on every resume; onBackPressed() sets it only when it falls through to the default
	// back handling.
	QriocityMusicApplication.paymentPending = false;

    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onSearchRequested()
     */
    @Override
    public boolean onSearchRequested() {

	ActivityBrowserBase baseActivity;
	// The screen to prepare is the current tab's activity or, when that is an ActivityGroupBase,
	// the group's own current activity; either one is cast to ActivityBrowserBase. Search then
	// opens with searchAppData.
	if (getCurrentActivity() instanceof ActivityGroupBase) {
	    baseActivity = (ActivityBrowserBase) ((ActivityGroupBase) getCurrentActivity())
		    .getCurrentActivity();
	} else {
	    baseActivity = (ActivityBrowserBase) getCurrentActivity();
	}
	if (baseActivity != null) {
	    baseActivity.prepareScreenshotTransition();
	}

	startSearch(null, false, searchAppData, false);
	return true;
    }

    @Override
    public void onStart() {
	super.onStart();

	if (slidingMenu != null) {
	    // The menu is refreshed each time the activity starts.
	    slidingMenu.refresh();
	}
    }

    /**
     * Called once, from onCreate() after initTabs(); a tab added later gets no click or key
     * listener.
     */
    private void setupTabListeners() {
	TabWidget tabWidget = getTabWidget();
	tabWidget.setOnTouchListener(tabTouchListener);
	int count = tabWidget.getChildCount();
	for (int i = 0; i < count; i++) {
	    tabWidget.getChildAt(i).setOnClickListener(this);
	    tabWidget.getChildAt(i).setOnKeyListener(this);
	}
    }

    protected int getStoredInt(String key, int defValue) {
	int result;
	try {
	    // defValue is also returned when the key is absent.
	    result = prefs.getInt(key, defValue);
	} catch (ClassCastException e) {
	    // A value of another type is stored under this key; use the default.
	    result = defValue;
	}
	return result;
    }

}
