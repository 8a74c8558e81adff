/*
 * Attaches a left-side drawer menu behind an activity and keeps the menu items' enabled and
 * highlighted states in step with offline mode and the current screen. It also writes that
 * screen's title and menu button into the action bar. The constructor builds a drawer only for
 * top-level browser, tab-browser or player activities. A browser activity embedded in a group or
 * tab host borrows the drawer of the enclosing tab browser's controller instead. refresh() runs
 * updateActionBar(), which resolves the current item, and then re-applies item listeners and
 * highlights. Optional shake detection feeds sensor readings to a listener that holds this
 * controller.
 */
package com.draratro.snei.mu.phone.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityBrowserBase;
import com.draratro.snei.mu.phone.browser.activity.ActivityTabBrowserBase;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupBase;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.appbase.SolsMusicBaseActivity;
import com.draratro.snei.mu.phone.player.activity.PlayerActivity;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public class SlidingMenuController {

    private SensorManager sensorManager = null;
    private SensorEventListener sensorListener = null;

    /**
     * updateCurrentItem clears this just before it checks the offline toggle itself.
     */
    boolean ignoreSwitchChange = true;
    /**
     * Static, so one value is shared by every controller; startSensors resets it to false.
     */
    static boolean sensorsActive = false;

    /**
     * Motion readings below are package-visible and are all zeroed by startSensors each time
     * sensors start.
     */
    long shakeStartTime = 0;

    float lastX = 0.0F;
    float lastY = 0.0F;
    float lastZ = 0.0F;
    long lastUpdateTime = 0;
    float deltaX = 0.0F;
    float deltaY = 0.0F;
    float deltaZ = 0.0F;

    String pendingAction = "";

    /**
     * Holds a menu item view id, or 0 for no highlighted item; titleResId holds the action-bar
     * title string resource, 0 meaning no title.
     */
    int selectedItem;
    private int titleResId;
    float shakeSpeed = 0.0F;

    /**
     * Either attached by this controller or borrowed from the enclosing tab browser's controller;
     * null when the activity gets no menu.
     */
    MenuDrawer slidingMenu;

    Activity activity = null;
    Switch offlineToggle = null;
    private View itemSearch = null;
    private View itemHome = null;
    private View itemHomeRefresh = null;
    private View itemChannels = null;
    private View itemBrowse = null;
    private View itemMyLibrary = null;
    private View itemSettings = null;

    /**
     * While true, showMenu ignores further toggle requests; showMenu sets it when it starts a
     * toggle.
     */
    boolean refreshPending = false;
    private View.OnClickListener itemClickListener = new MenuItemClickListener(this);

    /**
     * Walks getParent() recursively to the topmost activity; a browser inside a group inside a tab
     * host resolves to the tab host activity.
     */
    Activity getRootActivity(Activity start) {
        Activity parent = start.getParent();
        if (parent != null) {
            return getRootActivity(parent);
        } else {
            return start;
        }
    }

    public static void setGlobalMenuEnabled(Context context, boolean enabled) {
        BrowserPrefs.putBoolean(context, "PREF_FILE_GLOBAL_MENU", "PREF_KEY_GLOBAL_MENU",
                enabled);
    }

    /**
     * Reads the flag from the same preference file and key that setGlobalMenuEnabled writes,
     * defaulting to false if it was never written.
     */
    public static boolean isGlobalMenuEnabled(Context context) {
        return BrowserPrefs.getBoolean(context, "PREF_FILE_GLOBAL_MENU", "PREF_KEY_GLOBAL_MENU",
                false);
    }

    public SlidingMenuController(Activity activity) {
        this.activity = activity;
        // shouldSkipMenu may itself set slidingMenu by borrowing a tab browser's drawer, so the
        // construction below runs only for activities that own their menu.
        if (!shouldSkipMenu()) {
            slidingMenu = MenuDrawer.attach(this.activity, MenuDrawer.Type.BEHIND, Position.LEFT,
                    MenuDrawer.MENU_DRAG_WINDOW);
            slidingMenu.setMenuView(R.layout.menu_scrollview);
            // getMenuWidth leaves a 48dp strip of the content uncovered when the menu is open.
            slidingMenu.setMenuSize(getMenuWidth());
            View menuView = slidingMenu.getMenuView();
            if (menuView != null && menuView instanceof MenuScrollView) {
                ((MenuScrollView) menuView)
                        .setOnScrollChangedListener(new MenuScrollListener(this));
            }

            if (this.activity instanceof ActivityTabBrowserBase) {
                TabHost tabHost = ((ActivityTabBrowserBase) this.activity).getTabHost();
                if (tabHost != null) {
                    tabHost.setOnTabChangedListener(new TabChangeListener(this));
                }
            }

            // Item views are found in the activity's hierarchy, which now includes the menu
            // layout; a missing id gives null, which setupItem and setSelectedItemState both
            // tolerate.
            itemSearch = this.activity.findViewById(R.id.item_search);
            itemHome = this.activity.findViewById(R.id.item_home);
            itemHomeRefresh = this.activity.findViewById(R.id.item_home_refresh);
            itemChannels = this.activity.findViewById(R.id.item_channels);
            itemBrowse = this.activity.findViewById(R.id.item_browse);
            itemMyLibrary = this.activity.findViewById(R.id.item_mylibrary);
            itemSettings = this.activity.findViewById(R.id.item_settings);
            View offlineSwitchObj = this.activity.findViewById(R.id.item_offline_toggle);

            // instanceof rejects both null and any other view type, so offlineToggle stays null
            // unless the layout supplies this package's Switch.
            if (offlineSwitchObj instanceof Switch) {
                offlineToggle = (Switch) offlineSwitchObj;
            }

            if (offlineToggle != null) {
                offlineToggle.setOnCheckedChangeListener(new MenuSwitchListener(this));
            }

            final String activateSlidingMenuSensors =
                    this.activity.getResources().getString(R.string.activate_sliding_menu_sensors);

            // Shake detection is enabled by a string resource, compared to "yes"
            // case-insensitively.
            if (activateSlidingMenuSensors.equalsIgnoreCase("yes")) {
                startSensors();
            }
        }
    }

    /**
     * Installs the shared click listener and clears the item's highlight. In offline mode it also
     * disables search, channels, browse, home and home-refresh together with their direct
     * children. Home-refresh additionally gets the disabled refresh icon, while My Library and
     * Settings stay enabled.
     */
    private void setupItem(View item) {
        if (item != null) {
            item.setOnClickListener(itemClickListener);
            item.setSelected(false);

            if (SettingsManager.isOfflineMode(activity)) {
                boolean found = true;
                switch (item.getId()) {
                    case R.id.item_search:
                    case R.id.item_channels:
                    case R.id.item_browse:
                    case R.id.item_home:
                        break;
                    case R.id.item_home_refresh:
                        if (item instanceof ImageView) {
                            ((ImageView) item)
                                    .setImageResource(R.drawable.global_refresh_disabled_ico);
                        }
                        break;
                    default:
                        found = false;
                        break;
                }

                if (found) {
                    item.setEnabled(false);

                    if (item instanceof ViewGroup) {
                        ViewGroup vg = (ViewGroup) item;
                        // Only direct children are disabled; deeper descendants keep their enabled
                        // state.
                        for (int cIndex = 0; cIndex < vg.getChildCount(); cIndex++) {
                            vg.getChildAt(cIndex).setEnabled(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps the value a screen reports to a title and a highlighted item. The related and catalog
     * title ids show their own text with no highlight, and menu item ids map to their title. Any
     * other value, including 0, clears both.
     */
    private void selectItem(int selectedItem) {
        switch (selectedItem) {
            case R.string.RELATED_TITLE_TXT:
                titleResId = R.string.RELATED_TITLE_TXT;
                this.selectedItem = 0;
                break;
            case R.string.CATALOG_TITLE_TXT:
                titleResId = R.string.CATALOG_TITLE_TXT;
                this.selectedItem = 0;
                break;
            case R.id.item_search:
                titleResId = R.string.SEARCH_TITLE_TXT;
                this.selectedItem = selectedItem;
                break;
            case R.id.item_home:
            case R.id.item_home_refresh:
                titleResId = R.string.HOME_TITLE_TXT;
                this.selectedItem = selectedItem;
                break;
            case R.id.item_channels:
                titleResId = R.string.CHLIST_TITLE_TXT;
                this.selectedItem = selectedItem;
                break;
            case R.id.item_browse:
                titleResId = R.string.BROWSE_TITLE_TXT;
                this.selectedItem = selectedItem;
                break;
            case R.id.item_mylibrary:
                titleResId = R.string.LST_TITLE_LIB_TXT;
                this.selectedItem = selectedItem;
                break;
            default:
                titleResId = 0;
                this.selectedItem = 0;
                break;
        }
    }

    /**
     * Clears the highlight of the item recorded in selectedItem before highlighting the given
     * view; selectedItem itself is left unchanged.
     */
    void selectView(View item) {
        setSelectedItemState(false);
        item.setSelected(true);
    }

    /**
     * Home and home-refresh both resolve to the home view; 0 or an unlisted id changes nothing.
     */
    private void setSelectedItemState(boolean state) {
        View View = null;
        switch (this.selectedItem) {
            case R.id.item_search:
                View = this.itemSearch;
                break;
            case R.id.item_home_refresh:
            case R.id.item_home:
                View = this.itemHome;
                break;
            case R.id.item_channels:
                View = this.itemChannels;
                break;
            case R.id.item_browse:
                View = this.itemBrowse;
                break;
            case R.id.item_mylibrary:
                View = this.itemMyLibrary;
                break;
            case R.id.item_settings:
                View = this.itemSettings;
                break;
            default:
                break;
        }

        if (View != null) {
            View.setSelected(state);
        }
    }

    /**
     * In offline mode it forces My Library and switches the toggle on. It then climbs from an
     * embedded browser to the tab browser, skipping one group level, and maps that activity's
     * onComplete() value through selectItem.
     */
    private void updateCurrentItem() {
        if (SettingsManager.isOfflineMode(this.activity)) {
            this.selectedItem = R.id.item_mylibrary;

            if (offlineToggle != null && !offlineToggle.isChecked()) {
                this.ignoreSwitchChange = false;
                offlineToggle.setChecked(true);
            }
        }

        Activity activity = this.activity;
        if (activity instanceof ActivityBrowserBase
                && (activity.getParent() instanceof ActivityGroupBase
                || activity.getParent() instanceof ActivityTabBrowserBase)) {
            activity = activity.getParent();
            if (activity instanceof ActivityGroupBase) {
                activity = activity.getParent();
            }
        }

        if (activity != null) {
            if (activity instanceof ActivityTabBrowserBase) {
                ActivityTabBrowserBase b =
                        (ActivityTabBrowserBase) activity;
                selectItem(b.onComplete());
            } else if (activity instanceof ActivityBrowserBase) {
                MenuPositionProvider provider =
                        (MenuPositionProvider) activity;
                // A plain browser activity reports its position through the MenuPositionProvider
                // interface.
                selectItem(provider.onComplete());
            } else {
                // Any other activity type gets no title and no highlight.
                selectItem(0);
            }
        }

        // Repeated because selectItem above overwrites selectedItem, and offline mode must still
        // end on My Library.
        if (SettingsManager.isOfflineMode(this.activity)) {
            this.selectedItem = R.id.item_mylibrary;
        }
    }

    private void startSensors() {

        // Zeroing every reading keeps values from an earlier session from feeding the new
        // listener.
        sensorsActive = false;
        this.lastZ = this.lastY = this.lastX = 0.0F;
        this.deltaZ = this.deltaY = this.deltaX = 0.0F;
        this.shakeSpeed = 0.0F;
        this.shakeStartTime = this.lastUpdateTime = 0;

        this.sensorManager =
                (SensorManager) activity.getSystemService(Activity.SENSOR_SERVICE);

        this.sensorListener = new ShakeGestureListener(this);

        registerSensors();
    }

    /**
     * @return true if this activity does not build a sliding menu of its own
     */
    private boolean shouldSkipMenu() {
        if (activity == null) {
            return true;
        }
        if (activity instanceof ActivityBrowserBase &&
                (activity.getParent() instanceof ActivityGroupBase ||
                        activity.getParent() instanceof ActivityTabBrowserBase)) {
            // Embedded activities share the menu of the enclosing tab browser
            Activity parent = activity.getParent();
            if (parent instanceof ActivityGroupBase) {
                parent = parent.getParent();
            }
            if (parent instanceof ActivityTabBrowserBase) {
                final SlidingMenuController controller =
                        ((ActivityTabBrowserBase) parent).slidingMenu;
                if (controller != null) {
                    this.slidingMenu = controller.slidingMenu;
                }
            }
            // Returns true even when no tab-browser controller was found, which leaves slidingMenu
            // null.
            return true;
        }
        // A top-level browser, tab browser or player builds its own menu; every other activity
        // type gets none.
        return !(activity instanceof ActivityBrowserBase
                || activity instanceof ActivityTabBrowserBase
                || activity instanceof PlayerActivity);

    }

    /**
     * Screen width minus 48dp: for example 1080px at density 3.0 gives 1080 - 144 = 936px. Without
     * an activity or metrics it falls back to 48.
     */
    private int getMenuWidth() {
        final Activity activity = this.activity;
        if (activity != null) {
            final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            if (metrics != null) {
                return metrics.widthPixels - dpToPx(48);
            }
        }
        return 48;
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 5dp at density 1.5 gives (int)(7.5
     * + 0.5) = 8. Without metrics dp is returned unchanged.
     */
    public int dpToPx(int dp) {
        final Activity activity = this.activity;
        if (activity != null) {
            final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            if (metrics != null) {
                final float scale = metrics.density;
                return (int) (dp * scale + 0.5f);
            }
        }
        return dp;
    }

    public void refresh() {
        // The action bar is updated even when shouldSkipMenu then ends the method; that call also
        // re-borrows the tab browser's drawer for embedded screens.
        updateActionBar();

        if (shouldSkipMenu()) {
            return;
        }

        setupItem(this.itemSearch);
        setupItem(this.itemHome);
        setupItem(this.itemHomeRefresh);
        setupItem(this.itemChannels);
        setupItem(this.itemBrowse);
        setupItem(this.itemMyLibrary);
        setupItem(this.itemSettings);

        // Re-highlights the recorded item after setupItem cleared every item's selection.
        setSelectedItemState(true);
    }

    //Sensors START

    public void registerSensors() {
        if (this.sensorManager != null && this.sensorListener != null) {
            this.sensorManager.registerListener(this.sensorListener,
                    this.sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION),
                    SensorManager.SENSOR_DELAY_NORMAL);
            this.sensorManager.registerListener(this.sensorListener,
                    this.sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregisterSensors() {
        if (this.sensorManager != null && this.sensorListener != null) {
            // Removes the listener from every sensor it was registered for.
            this.sensorManager.unregisterListener(this.sensorListener);
        }
    }

    /**
     * Toggles the drawer rather than only opening it. refreshPending blocks repeated toggles, and
     * a runnable holding this controller is posted 200 ms later. new Handler() binds to the
     * calling thread's Looper, so this must run on a thread that has one.
     */
    public void showMenu() {
        if (slidingMenu != null && !refreshPending) {
            refreshPending = true;
            slidingMenu.toggleMenu();
            new Handler().postDelayed(new ResetAnimatingRunnable(this), 200);
        }
    }

    /**
     * Counts a drawer that is still opening as showing.
     */
    public boolean isMenuShowing() {
        if (slidingMenu != null && activity != null) {
            int currentState = slidingMenu.getDrawerState();
            if (currentState == MenuDrawer.STATE_OPEN
                    || currentState == MenuDrawer.STATE_OPENING) {
                return true;
            }
        }
        return false;
    }

    /**
     * For a tab browser the action bar belongs to the visible child, looking through one
     * activity-group level. That child's controller is pointed at this drawer so its menu button
     * drives the same menu.
     */
    public void updateActionBar() {
        if (activity != null) {
            updateCurrentItem();

            Activity actionBarActivity = activity;

            if (activity instanceof ActivityTabBrowserBase) {
                actionBarActivity = ((ActivityTabBrowserBase) activity).getCurrentActivity();
                if (actionBarActivity instanceof ActivityGroupBase) {
                    actionBarActivity = ((ActivityGroupBase) actionBarActivity).getCurrentActivity();
                }

                if (actionBarActivity instanceof SolsMusicBaseActivity) {
                    SlidingMenuController controller =
                            ((SolsMusicBaseActivity) actionBarActivity).mSlidingMenu;
                    if (controller != null) {
                        controller.slidingMenu = slidingMenu;
                    }
                }
            }

            if (actionBarActivity != null) {

                View actionBarIco = actionBarActivity.findViewById(R.id.actionbar_icon);

                if (actionBarIco != null) {
                    // A new click listener is installed on every call, replacing the previous one.
                    actionBarIco.setOnClickListener(new MenuButtonClickListener(this));
                }

                View vLayout = actionBarActivity.findViewById(R.id.actionbar_spinner);

                LinearLayout layout = null;

                if (vLayout instanceof LinearLayout) {
                    layout = (LinearLayout) vLayout;
                }

                if (titleResId != 0 && layout != null) {
                    // The title spinner is inflated only into an empty container, so once a title
                    // is shown, later calls leave it as it is.
                    if (layout.getChildCount() == 0) {

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                        params.gravity = Gravity.LEFT;
                        LayoutInflater inflater =
                                (LayoutInflater) actionBarActivity
                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View spinnerView = inflater.inflate(
                                R.layout.layout_tablet_actionbar_normalspinner, null);

                        View spinnerObj = spinnerView.findViewById(R.id.spinnerTarget);

                        if (spinnerObj != null && spinnerObj instanceof TextView) {
                            ((TextView) spinnerObj).setPadding(dpToPx(8), 0, 0, 0);

                            Resources res = this.activity.getResources();
                            String txt = res.getString(this.titleResId);
                            if (txt != null) {
                                ((TextView) spinnerObj).setText(txt);
                            }
                        }
                        layout.addView(spinnerView, params);
                        layout.requestLayout();
                    }
                }
            }
        }
    }
}
