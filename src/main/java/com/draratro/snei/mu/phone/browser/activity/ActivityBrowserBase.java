/*
 * Base activity for the browser list screens. onCreate runs initLoaders, initViews (which calls
 * the subclass's setupContentViews and setupActionBar), loadSlideAnimations, resolveTabBrowser and
 * onExtraInit, and onExtraInit starts the first load of listLoader. List data comes through
 * BrowseSession objects cached by key in loaderMap. loadMoreIfNeeded pages their adapters in
 * 100-row ranges as scrolling stops or D-pad keys are released. Item menus and confirmations use
 * BaseDialog helpers cached by dialog id and shown with showDialog, and selectedItem, selectedData
 * and objectType carry the chosen item to the listeners that act on it later. Before a child
 * screen opens, the bottom layout is drawn into a bitmap in the shared AnimationData, and the next
 * screen's onResume plays that bitmap back as a slide.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;
import com.draratro.snei.mu.middleware.soda.api.event.LibraryActionItem;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ActionParamBrowserBase;
import com.draratro.snei.mu.phone.browser.actionparam.PlaylistListParam;
import com.draratro.snei.mu.phone.browser.actionparam.StoryQuery;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupBase;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.PlaylistChooserAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.ExecutorFactory;
import com.draratro.snei.mu.phone.browser.adapter2.AdapterFactory;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.adapter2.BrowserFactory;
import com.draratro.snei.mu.phone.browser.adapter2.DialogFactory;
import com.draratro.snei.mu.phone.browser.cache.BrowseSession;
import com.draratro.snei.mu.phone.browser.data.AnimationData;
import com.draratro.snei.mu.phone.browser.data.ArtistItem;
import com.draratro.snei.mu.phone.browser.data.ListRow;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.browser.data.SlideDirection;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.dialog.BaseDialog;
import com.draratro.snei.mu.phone.browser.dialog.LoadingInfoDialog;
import com.draratro.snei.mu.phone.browser.dialog.PlaylistNameDialog;
import com.draratro.snei.mu.phone.browser.dialog.PlaylistSelectionDialog;
import com.draratro.snei.mu.phone.browser.util.BrowserLog;
import com.draratro.snei.mu.phone.browser.util.SubscriptionChecker;
import com.draratro.snei.mu.phone.fw.appbase.AbstractBrowserAdapter;
import com.draratro.snei.mu.phone.fw.appbase.ActionExecutor;
import com.draratro.snei.mu.phone.fw.appbase.ContentCache;
import com.draratro.snei.mu.phone.fw.appbase.ContentRef;
import com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity;
import com.draratro.snei.mu.phone.fw.appbase.LibraryRequest;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.appbase.ResultStatus;
import com.draratro.snei.mu.phone.fw.appbase.SolsMusicBaseActivity;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.prefetch.PrefetchController;
import com.draratro.snei.mu.phone.fw.prefetch.PrefetchControllerProvider;
import com.draratro.snei.mu.phone.fw.prefetch.LibraryPrefetchManager;
import com.draratro.snei.mu.phone.infinity.activity.ActivityMoreTracksInfinity;
import com.draratro.snei.mu.phone.infinity.activity.ActivityTabRelatedArtist;
import com.draratro.snei.mu.phone.infinity.artistalbums.AlbumItem;
import com.draratro.snei.mu.phone.player.activity.PlayerInterfaceActivity;
import com.draratro.snei.mu.phone.player.cache.TrackCursorManager;
import com.draratro.snei.mu.phone.player.util.PlayerSharedPreferenceUtil;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.slidingmenu.MenuPositionProvider;
import com.draratro.snei.mu.phone.startup.NetworkStatusImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
* ActivityBrowserBase class is the base class of the browser screens of the application.
*/
public abstract class ActivityBrowserBase extends SolsMusicBaseActivity implements
                                            View.OnKeyListener,
                                            AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
                                            IntentLauncher, PageChangeListener,
                                            KeyEventListener, ResultListener,
                                            MenuPositionProvider {

    /** Bitmap captured from the bottom layout for the screenshot transition */
    static Bitmap sharedBitmap = null;

    public static boolean fromCache = false;

    /** GUID of the item whose menu was shown last */
    static String lastDataGuid = null;

    /** Set when the library content has been changed */
    protected boolean needsRefresh = false;
    public boolean refreshPending = false;

    /** Used to launch the intents started from this screen */
    protected IntentLauncher activityHost;

    /**
     * Item chosen through showTrackMenu, showReleaseMenu or showAlbumMenu. addToMyLibrary formats
     * its name into the result messages, so it must be non-null by the time an add request is
     * built.
     */
    protected MediaItem selectedData = null;
    /**
     * Item chosen through an item menu or a delete or remove prompt. removeFromMyLibrary reads its
     * name and loadArtistStory acts only when it is an ArtistItem. The prompts reset it to null
     * first, so a row of the wrong type leaves it null.
     */
    protected MediaItem selectedItem = null;

    /**
     * Item this screen was opened for. readDataObjectExtra fills it from the "DataObject" extra,
     * which buildIntent writes in the screen that started this one.
     */
    protected MediaItem dataObject = null;
    public boolean listReady = false;

    /** Used for screen animation layer */
    private View animationLayer = null;
    /** Loaders by key */
    protected HashMap loaderMap;

    /** Used to store reference to current loader */
    public BrowseSession listLoader;
    /**
     * Session stored in loaderMap under the playlist-create key. Because getOrCreateLoader returns
     * the cached entry, each loadPlaylistCreate call reuses the same session and adapter.
     */
    BrowseSession playlistLoader;
    /**
     * Adapter of the session that getOrCreateLoader returned most recently. onScrollStateChanged
     * toggles its loading flag, and onResume resets it when the content setting changes. Any
     * getOrCreateLoader call, including the one in loadPlaylistCreate, moves it to another
     * adapter.
     */
    public AbstractBrowserAdapter currentLoader = null;

    protected PlaylistNameDialog playlistCreateDialog = null;

    /**
     * Loaded once per screen in loadSlideAnimations. Each transition reuses the same four
     * instances, so the fill-after flag set on them in the start methods stays set.
     */
    protected Animation slideToLeftAnim;
    protected Animation slideToRightAnim;
    protected Animation slideFromLeftAnim;
    protected Animation slideFromRightAnim;

    /**
     * Guard for onPageSelected: only the first selection after a load hides the indicator and
     * refreshes the empty view, until resetListAndLoad clears it again.
     */
    boolean loading = false;

    /** Dialog cancel listener */
    protected DialogInterface.OnCancelListener cancelListener = null;

    /** Dialog click listener */
	protected DialogInterface.OnClickListener clickListener = null;

	/**
	 * Created by the first showReleaseMenu call and kept for later calls. showAlbumMenu creates
	 * its own BrowserMenuListener each time instead.
	 */
	private DialogInterface.OnClickListener trackClickListener = null;

    /**
     * Listener passed to item and artist dialogs. It holds an ArtistOptionsListener or a
     * BrowserResetClickListener, depending on which of showItemMenu and promptRemoveArtist ran
     * last.
     */
    protected DialogInterface.OnClickListener itemClickListener = null;

    /** Artist story loader */
    protected BrowseSession artistStoryLoader = null;

    /** Artist story list listener */
	protected PageChangeListener artistStoryListener = null;

    /** Listener of the playlist list loading */
    private PageChangeListener playlistListener = new PlaylistCreateListener(this);

    /**
     * Enter and exit animation resources that finish passes to overridePendingTransition. Both
     * stay 0 unless a subclass assigns them.
     */
    protected int exitAnimEnterRes = 0;
    protected int exitAnimExitRes = 0;

    /**
     * Library object type set by the menu and delete-prompt methods before their dialogs open. The
     * listeners that carry out the library action read it later.
     */
    protected LibraryActionItem.ObjectType objectType;

    protected PlaylistChooserAdapter playlistAdapter;
    protected ArrayList itemList;


    /** Animation state: data bitmap and direction */
    protected AnimationData animationState = AnimationData.getInstance();

    /** Map of dialogs for easy access */
    protected HashMap dialogMap;

    /** Value of isSettingsCloudEnabled() at the last check */
    public boolean lastNetworkState = false;

    /**
     * Set in onPause and cleared in onResume. While it is set, showRetryDialog only records
     * resumePending instead of showing a dialog.
     */
    protected boolean paused = false;

    /**
     * Records a retry dialog requested while the screen was paused. onResume shows it when
     * allowNetworkOnMainThread is false, and then clears the flag in either case.
     */
    private boolean resumePending = false;

    protected Activity parentActivity;

    protected PlaylistSelectionDialog playlistChooser;

    /**
     * Created by the first add or remove request and reused afterwards, so each later request only
     * replaces its action parameter before executing.
     */
    protected ActionExecutor requestExecutor = null;

    /** Progress dialog for playlist loading indicator */
    protected ProgressDialog loadingDialog;

    protected ReleaseItem selectedRelease = null;

    /** Reference to tab container */
    protected ActivityTabBrowserBase tabBrowser = null;

    protected String genreName = null;

    /**
     * Stopped in onStop only when it holds no pending items, and cleared in onDestroy.
     */
    protected ActionQueue actionQueue = null;

    public View.OnClickListener viewClickListener = new BrowserBaseRefreshClickListener(this);

    /**
     * Singleton that answers the basic-subscription checks made before adding to the library and
     * before playlist loading.
     */
    protected SubscriptionChecker toastHelper = SubscriptionChecker.getInstance();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // activityHost and parentActivity both start as this activity, so launchPlayer goes
        // through this class's launch unless a subclass replaces activityHost.
        activityHost = this;
        parentActivity = this;
        // initLoaders runs before initViews, so the content views are not set up yet at this point.
        initLoaders();
        // initViews finds views that setupContentViews has just created, and those views are what
        // later calls such as resetShortcutIcon and focusListView look up.
        initViews();
        loadSlideAnimations();
        // The tab container must be resolved here, because onResume and onKey depend on tabBrowser
        // for key forwarding and focus restore.
        resolveTabBrowser();
        onExtraInit();
        // This snapshot is compared in onResume, and a difference there triggers a reload of the
        // content.
        lastNetworkState = isSettingsCloudEnabled();
    }

    /**
     * Does nothing when no loading dialog was ever created or when it is no longer showing, so any
     * error path may call it.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows the menu of the given item.
     */
    protected void showItemMenu(MediaItem dataObject) {

    	// The item is kept in selectedItem so the menu listener can act on it once an option is
    	// chosen.
    	selectedItem = dataObject;

        // This field is static, so the GUID is shared by all browser screens, not just this
        // instance.
        lastDataGuid = dataObject.getGuid();

    	// Non-artist items keep menu 4. An ArtistItem gets menu 0 on the three library screens
    	// matched by class name below, and menu 21 on any other screen.
    	int dialogId = 4;

    	if (dataObject instanceof ArtistItem) {
            // Library artist screens use a different artist menu
            if (getClass().getName().equals("com.draratro.snei.mu.phone.browser.activity.ActivityMyLibraryArtist")||
                getClass().getName().equals("com.draratro.snei.mu.phone.browser.activity.ActivityMyLibraryArtistAlbum") ||
                getClass().getName().equals("com.draratro.snei.mu.phone.browser.activity.ActivityMyLibraryAllTracks")) {

                dialogId = 0;
            } else {
                dialogId = 21;
            }
        }
        // itemClickListener is shared with promptRemoveArtist. Each of the two replaces it when it
        // holds the other's listener type.
        if (!(itemClickListener instanceof ArtistOptionsListener)) {
            itemClickListener = new ArtistOptionsListener(this);
        }
        // Nothing is shown when the item or its GUID is null, because showDialogWithItem checks
        // hasValidItem first.
        showDialogWithItem(dialogId, selectedItem, itemClickListener, null);
    }

    /**
     * Show the track menu, e.g. Play/Buffer, Add to playlist etc.
     */
    protected void showTrackMenu(MediaItem dataObject) {

    	setTheme(android.R.style.Theme_Holo_Light);
    	objectType = LibraryActionItem.ObjectType.TRACK;
    	// Choose different menu option based on the item type
    	int menuType = 4;

		// ReleaseItem and AlbumItem entries get menu 3 with type ALBUM. Anything else keeps menu 4
		// with type TRACK.
		if (dataObject instanceof ReleaseItem || dataObject instanceof AlbumItem) {
			menuType = 3;
            objectType = LibraryActionItem.ObjectType.ALBUM;
        }

        selectedData = dataObject;

        // clickListener is also replaced by showRetryDialog and showRemoveDialog. The type check
        // therefore rebuilds the menu listener whenever another kind is installed.
        if (!(clickListener instanceof BrowserItemMenuListener)) {
        	clickListener = new BrowserItemMenuListener(this);
        }
        showDialogWithItem(menuType, selectedData, clickListener, null);
    }

    /*
     * show dialog with given dialog id
     */
    private void showConfirmDialog(int dialogId,	DialogInterface.OnClickListener callback,
    		DialogInterface.OnCancelListener cancelListener) {

    	// The helper stores both listeners before showDialog runs. The framework then calls
    	// onCreateDialog the first time the id is shown and onPrepareDialog before each showing,
    	// and both route back to this same cached helper.
    	BaseDialog dialogHelper = getDialogHelper(dialogId);
    	dialogHelper.setClickListener(callback);
    	dialogHelper.setCancelListener(cancelListener);
        showDialog(dialogId);
    }

    public void setExitAnimations() {
        // Consumed by launch, which applies the zoom pair as the pending transition and then
        // resets both values to 0.
        mEnterAnimRes = R.anim.zoom_enter;
        mExitAnimRes = R.anim.zoom_exit;
    }

    public void clearExitAnimations() {
        mEnterAnimRes = 0;
        mExitAnimRes = 0;
    }

    protected void setCountText(String text) {
    	setTextById(R.id.count, text);
    }

    /**
     * A resource id of -1 means "no title", and the text view is left unchanged.
     */
    protected void setTitleText(int resourceId) {
    	if(resourceId != -1) {
    		setTextResource(R.id.actionbar_title_txt, resourceId);
    	}
    }

    protected void setSubtitleText(int resourceId) {
    	if(resourceId != -1) {
    		setTextResource(R.id.text_subtitle, resourceId);
    	}
    }

    protected abstract void setupActionBar();
    protected abstract void setupContentViews();

    /**
     * Content views are created first, so that findAnimationLayer and the listView lookup can find
     * their views. The list view's key events are routed to onKey.
     */
    void initViews() {
        setupContentViews();
        setupActionBar();
        findAnimationLayer();
        View listView = findViewById(R.id.listView);
        if (listView != null) {
	        listView.setOnKeyListener(this);
	        listView.setVerticalFadingEdgeEnabled(true);
        }
        createSlidingMenu();
    }

    protected void findAnimationLayer() {
        animationLayer = findViewById(R.id.layout_animation_layer);
    }

    private void loadSlideAnimations() {
        // refreshNpStatus returns the parent activity when this screen is embedded in a group, and
        // that context is used to load the animations.
        slideFromLeftAnim = AnimationUtils.loadAnimation(refreshNpStatus(), R.anim.slide_from_left);

        slideFromRightAnim = AnimationUtils.loadAnimation(refreshNpStatus(), R.anim.slide_from_right);

        slideToLeftAnim = AnimationUtils.loadAnimation(refreshNpStatus(), R.anim.slide_to_left);

        slideToRightAnim = AnimationUtils.loadAnimation(refreshNpStatus(), R.anim.slide_to_right);
    }

    protected void setupEmptyView() {
        ListView listView = (ListView)findViewById(R.id.listView);
        if (listView != null) {
            listView.setEmptyView(findViewById(R.id.text_no_item));
        }
    }

    private void updateTabBrowser() {
        if (tabBrowser != null) {
            tabBrowser.setKeyHandler(this);
        }
    }

    /**
     * Looks for the tab container directly above this screen, or one level higher when the screen
     * sits inside an ActivityGroupBase. Otherwise tabBrowser stays null, and key forwarding and
     * focus restore are skipped.
     */
    void resolveTabBrowser() {
        Activity baseGroup = getParent();
        if (baseGroup instanceof ActivityTabBrowserBase) {
            tabBrowser = (ActivityTabBrowserBase)getParent();
        } else if (baseGroup instanceof ActivityGroupBase) {
            if (baseGroup.getParent() instanceof ActivityTabBrowserBase) {
                tabBrowser = (ActivityTabBrowserBase)baseGroup.getParent();
            }
        }
    }

    protected void launchPlayer(ListRow listRow) {

        // For a row that is not hidden, the row's level is used as the list position and must
        // resolve to a TrackItem with a GUID, otherwise the player is not opened. A hidden row
        // sends no START_INDEX, and its hidden value also goes out as SHUFFLE_FLAG.
        Intent intent = new Intent(this, PlayerInterfaceActivity.class);
        if (!listRow.hidden) {
            int trackIndex = getTrackIndexAt(listRow.level);
            if (trackIndex < 0) {
                return;
            }
            intent.putExtra("START_INDEX", trackIndex);
        }

        intent.putExtra("LAUNCH_PLAYER_FROM_TRACK_LIST", true);
        intent.putExtra("COLLECTION_NAME", listRow.subtitle);
        intent.putExtra("TRACKCOUNT", listRow.summary);
        intent.putExtra("KEY", listRow.link);
        intent.putExtra("GUID", listRow.label);
        intent.putExtra("SEARCH_KEY", listRow.caption);
        intent.putExtra("COLLECTION_TYPE",listRow.rank);
        intent.putExtra("SHUFFLE_FLAG", listRow.hidden);
        intent.putExtra("CLOUD_FLAG", !listRow.visible);
        intent.putExtra("CLOUD_FLAG", listRow.expanded);
        intent.putExtra("GENRE_NAME", listRow.iconUrl);
        intent.putExtra("TRACK_GUID", listRow.note);

        // Make sure animation layer is hidden before animating
        animationState.setAnimating(false);
        // Sets the zoom animations, which launch applies to this intent and then clears.
        setExitAnimations();

        // The launch goes through activityHost, which onCreate set to this activity.
        activityHost.launch(intent);
    }

    /**
     * Returns -1 for a missing row, a row that is not a track, or a track without a GUID. For
     * example, a position holding an ArtistItem gives -1, and launchPlayer then aborts.
     */
    private int getTrackIndexAt(int position) {
        MediaItem item = getItemAt(position);
        int trackIndex = -1;
        if (item instanceof TrackItem && item.getGuid() != null) {
            trackIndex = ((TrackItem)item).getRowIndex();
        }
        return trackIndex;
    }

    @Override
    protected void onExtraInit() {
        super.onExtraInit();
        // Starts the first load with the listLoader that initLoaders prepared. If initLoaders left
        // it null, nothing is loaded.
        refreshListLoader();
    }

    /**
     * Acts only when this screen is hosted by an ActivityGroupBase and the row holds an item with
     * a GUID. The screenshot is captured before the child is started, so the child's onResume can
     * play the slide.
     */
    protected void openChildActivity(Class tabClass, int position) {
        Activity activity = getParent();
        if (activity instanceof ActivityGroupBase) {
            MediaItem dataObj = getItemAt(position);
            if (hasValidItem(dataObj)) {
                prepareScreenshotTransition();
                Intent intent = buildIntent(tabClass, dataObj);
                intent.putExtra("FROM_HOME", mRefreshPending);
                ((ActivityGroupBase)activity).startActivityWithTag(getSimpleClassName(tabClass), intent);
                ((ActivityGroupBase)activity).returnToParentTab();
            }
        }
    }

    /**
     * Strips the package prefix: "a.b.Foo" has its last dot at index 3, so the index becomes 4 and
     * the result is "Foo". A name without a dot gives index 0 and is returned whole.
     */
    public static String getSimpleClassName(Class clazz) {
        String className = clazz.getName();
        int index = className.lastIndexOf('.')+1;
        return index > 0 ? className.substring(index) : className;
    }

    protected View findViewSafe(int id) {
		return findViewById(id);
	}

    @Override
    public void launch(Intent intent) {
        // The intent is started from the root activity that getRootActivity returns. The flag
        // turns off the default animation, and overridePendingTransition applies the current
        // resources instead. With a null root nothing starts, but the resources are still cleared,
        // so they never carry over to a later launch.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Activity parent = getRootActivity(this);
        if (parent != null) {
            parent.startActivity(intent);
            parent.overridePendingTransition(mEnterAnimRes, mExitAnimRes);
        }
        clearExitAnimations();
    }

    protected abstract void initLoaders();

    /**
     * Subclasses return true to skip replaying a deferred retry dialog in onResume.
     */
    protected boolean allowNetworkOnMainThread() {
        return false;
    }

    /**
     * Start remove dialog with selection position
     */
    protected void showRemoveDialog(int position, DialogInterface.OnClickListener clickHandler) {

        // Cleared first, so a row that is not a TrackItem leaves it null, and showDialogWithItem
        // then shows nothing.
        selectedItem = null;
        if (listLoader != null) {
            AbstractBrowserAdapter adapter = listLoader.getListener();

            Object obj = adapter.getItem(position);
            if (obj instanceof TrackItem) {
                selectedItem = (TrackItem)obj;
            }
        }
        // clickListener holds the handler only for this call and is cleared right after. The
        // handler reaches the dialog helper through showConfirmDialog.
        this.clickListener = clickHandler;

        showDialogWithItem(14, selectedItem, clickListener, null);
        this.clickListener = null;
    }

    @Override
	public void onLowMemory() {
		super.onLowMemory();
		// Resets the shared track cursor manager when the system reports low memory.
		TrackCursorManager.getInstance(this).reset();
	}


    /**
     * Shows the no-item text and the empty layout when the list has no rows. The loading indicator
     * becomes visible only if the list is empty while
     * ActivityMyLibraryPlayListTrack.isRemovingFromQueue is set, and a non-empty list clears that
     * flag. Nothing changes when the layout has no text_no_item view.
     */
    public void resetShortcutIcon() {

        int visible = View.GONE;
        int loading = View.GONE;

        final TextView noItemsText = (TextView)findViewById(R.id.text_no_item);
        View loadingLayout = findViewById(R.id.loading_indicator);
        if (noItemsText != null) {

        	if(isListEmpty()){
                if(ActivityMyLibraryPlayListTrack.isRemovingFromQueue)
                	 loading = View.VISIBLE;
                else
                	loading = View.GONE;
                visible = View.VISIBLE;
                // On search result screens, an empty list is given MATCH_PARENT width and
                // WRAP_CONTENT height.
                if (this instanceof ActivitySearchResultBase) {

                    final View listView = findViewById(R.id.listView);
                    if(listView != null){
	                    if(listView instanceof ListView){
		                    if (listView != null) {
		                        ListView lstView= (ListView) listView;
		                        if(lstView != null){
			                         LinearLayout.LayoutParams  lytPrms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			                         lstView.setLayoutParams(lytPrms);
		                        }
		                    }
	                    }
                    }

                }
                final View emptyLayoutView = findViewById(R.id.empty_item);
                if (emptyLayoutView != null)
                    emptyLayoutView.setVisibility(View.VISIBLE);
            } else {
            	ActivityMyLibraryPlayListTrack.isRemovingFromQueue = false;
            }
            noItemsText.setVisibility(visible);
            if (loadingLayout != null) {
                loadingLayout.setVisibility(loading);
            }
        }
    }

    /**
     * Depends on getItemCount, which reads listLoader without a null check, so a loader must
     * exist.
     */
    protected boolean isListEmpty() {
        return getItemCount() == 0;
    }

    protected boolean isPageZero(int position) {
        return position == 0;
    }

    protected boolean isPageOne(int position) {
        return position == 1;
    }

    protected boolean hasSearchBox() {
        return false;
    }

    /**
     * Returns true only when a reload was started because the content setting no longer matches
     * the loader's parameter.
     */
    protected boolean refreshIfNetworkChanged() {
        if (hasNetworkModeChanged()) {
            resetListAndLoad();
            return true;
        }
        return false;
    }

    protected boolean isSettingsCloudEnabled() {
        // True when SettingsManager reports that explicit contents are off.
        return !SettingsManager.isExplicitContents(getApplicationContext());
    }

    /**
     * Compares the exclude flag stored in the loader's parameter with the current setting.
     * resetListAndLoad writes the current setting back into that parameter, so after a reload this
     * returns false until the setting changes again. It also returns false when there is no
     * loader.
     */
    protected boolean hasNetworkModeChanged() {
        return listLoader != null
                ? ((ActionParamBrowserBase)listLoader.getActionParam()).isExcludeExplicitLyrics() != isSettingsCloudEnabled()
                : false;
    }

    protected void refreshListLoader() {
        if (listLoader != null) {
            listLoader.execute();
        }
    }

    protected void readDataObjectExtra() {
        dataObject = (MediaItem)getIntent().getSerializableExtra("DataObject");
    }

    protected MediaItem getDataObject() {
        return dataObject;
    }

    protected String getDataGuid() {
        return dataObject != null ? dataObject.getGuid() : null;
    }

    /**
     * Keeps one session per key. The first call for a key creates a session and an adapter of the
     * given type. Later calls return the cached session and call setupCache(false) on its adapter
     * when it is an AdapterBrowserBase. In both cases currentLoader becomes that adapter, so
     * scroll handling follows whichever session was requested last.
     */
    public BrowseSession getOrCreateLoader(String key, BrowseType type) {

        BrowseSession session;

        if (loaderMap == null) {
            loaderMap = new HashMap();
        }

        if (!loaderMap.containsKey(key)) {
            session = BrowserFactory.getInstance().createBrowseSession(this);
            AbstractBrowserAdapter listener = AdapterFactory.getInstance().createAdapter(getApplication(), this, type);
            session.setListener(listener);
            currentLoader = listener;
            loaderMap.put(key, session);
        } else {
            session = (BrowseSession)loaderMap.get(key);
            AbstractBrowserAdapter listener = session.getListener();
            currentLoader = listener;
            if (listener instanceof AdapterBrowserBase) {
                ((AdapterBrowserBase)listener).setupCache(false);
            }
        }

        return session;
    }

    /**
     * Returns false when the layout has no listView, and true once focus has been requested on it.
     */
    protected boolean focusListView() {
        boolean result = false;
        ListView listView = (ListView)findViewById(R.id.listView);
        if (listView != null) {
            listView.requestFocus();
            result = true;
        }
        return result;
    }

    @Override
    public void onPageSelected(int which) {
        // Only the first selection after a load hides the indicator and refreshes the empty view.
        // Later selections do nothing until resetListAndLoad clears the guard.
        if (!loading) {
            loading = true;
            hideLoadingIndicator();
            resetShortcutIcon();

        }
    }

    @Override
    public void onPageDeselected(int which) {}

    /**
     * Ignores ids that are missing or do not refer to a TextView.
     */
    protected void setTextResource(int viewId, int stringId) {

        View textView = findViewSafe(viewId);
        if (textView instanceof TextView) {
            ((TextView)textView).setText(stringId);
        }
    }

    public void setTextById(int viewId, String text) {

        View textView = findViewSafe(viewId);
        if (textView instanceof TextView) {
            ((TextView)textView).setText(text);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

    /**
     * The checks run in order: a basic subscription opens the error screen with dialog 4113,
     * subscription type -1 with 4128, and noneType with 4130. Otherwise a cancelable progress
     * dialog is shown and the playlist list is loaded. The error screen is started from the
     * application context, which Android allows only with FLAG_ACTIVITY_NEW_TASK.
     */
    private void showErrorOrLoading(){

    	if(toastHelper.isBasic(refreshNpStatus()))
    	{
    		Intent errorIntent = new Intent(refreshNpStatus().getApplicationContext(),
    				HandleErrorActivity.class);
    		errorIntent.setAction("show_error_dlg");
    		errorIntent.putExtra("dialog_id", 4113);
    		errorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
    		errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		refreshNpStatus().getApplicationContext().startActivity(errorIntent);
       	} else if (QriocityMusicApplication.getSubscriptionType() == -1) {
            Intent errorIntent = new Intent(refreshNpStatus().getApplicationContext(),
		    				HandleErrorActivity.class);
            errorIntent.setAction("show_error_dlg");
            errorIntent.putExtra("dialog_id", 4128);
            errorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            refreshNpStatus().getApplicationContext().startActivity(errorIntent);
        } else if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType) {

            Intent errorIntent = new Intent(refreshNpStatus().getApplicationContext(),
		    				HandleErrorActivity.class);
            errorIntent.setAction("show_error_dlg");
            errorIntent.putExtra("dialog_id", 4130);
            errorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            refreshNpStatus().getApplicationContext().startActivity(errorIntent);
        } else {
            // The progress dialog stays referenced in loadingDialog, so dismissLoadingDialog can
            // close it from onResume or handleResponse.
            loadingDialog = ProgressDialog.show(refreshNpStatus(), "", getString(R.string.LOADING_TXT), true, true);
            loadingDialog.setOnCancelListener(new BrowserPlaylistLoadCancelListener(this));
            loadingDialog.setOnDismissListener(new BrowserPlaylistLoadDismissListener(this));
            loadPlaylistCreate();
    	}
	}

    /**
     * Runs the given screen's own showErrorOrLoading (the add-to-playlist start of its item menu).
     */
    static void runPendingAction(ActivityBrowserBase browser) {
        browser.showErrorOrLoading();
    }

    /**
     * Follows the same pattern as showErrorOrLoading, but without the basic-subscription check.
     * Type -1 opens dialog 4128, noneType opens dialog 4127, and the progress dialog gets
     * BrowserDialogCancelListener and BrowserDismissListener.
     */
    public void showErrorOrLoadingForSearchPlaylist(){
    	if (QriocityMusicApplication.getSubscriptionType() == -1) {
				Intent errorIntent = new Intent(refreshNpStatus().getApplicationContext(),
		    				HandleErrorActivity.class);
				errorIntent.setAction("show_error_dlg");
				errorIntent.putExtra("dialog_id", 4128);
				errorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				refreshNpStatus().getApplicationContext().startActivity(errorIntent);
		} else if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType) {

				Intent errorIntent = new Intent(refreshNpStatus().getApplicationContext(),
		    				HandleErrorActivity.class);
				errorIntent.setAction("show_error_dlg");
				errorIntent.putExtra("dialog_id", 4127);
				errorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				refreshNpStatus().getApplicationContext().startActivity(errorIntent);
		} else {
				loadingDialog = ProgressDialog.show(refreshNpStatus(), "", getString(R.string.LOADING_TXT), true, true);
				loadingDialog.setOnCancelListener(new BrowserDialogCancelListener(this));
				loadingDialog.setOnDismissListener(new BrowserDismissListener(this));
				loadPlaylistCreate();
		}
	}

	@Override
    public boolean onSearchRequested() {
        // Inside an ActivityGroup, the decision is left to startSearchIfOnline. Otherwise a
        // screenshot is captured and the framework search starts with no initial query.
        if (this.getParent() instanceof ActivityGroup) {
            startSearchIfOnline();
        } else {
            prepareScreenshotTransition();
            startSearch(null, false, null, false);
        }
        return true;
    }

    public boolean launchSearch(String query) {
        prepareScreenshotTransition();
        // Starts the search from the root activity, with the query prefilled and selected and
        // without global search.
        getRootActivity(this).startSearch(query, true, null, false);
        return true;
    }

    protected void handleSodaError(OperationResult error) {
        // Runs the result's runnable on the UI thread. Nothing happens when the result carries no
        // runnable.
        if (error.listener != null) {
            runOnUiThread(error.listener);
        }
    }

    @Override
    protected void onRequestSucceeded(OperationResult response) {
        if (response != null) {
            if (response.listener != null) {
                runOnUiThread(response.listener);
            }
        }
    }

    @Override
    public void notifyResult(OperationResult error) {
        // ResultListener results go through the same runnable dispatch as SODA errors.
        handleSodaError(error);
    }

    @Override
    protected void handleResponse(OperationResult result) {
    	super.handleResponse(result);
    	// Only a NETWORK_UNAVAILABLE status closes the progress dialog here. Other statuses leave
    	// it to the runnable or to the dialog's own listeners.
    	if(result.status == ResultStatus.NETWORK_UNAVAILABLE){
    		dismissLoadingDialog();
    	}
    }

    /**
     * Updates the message of the loading info dialog.
     */
    protected void updateInfoDialog(int dlgID, String message) {

    	// The cast expects the helper for dlgID to be a LoadingInfoDialog, which loadArtistStory
    	// relies on with id 7.
    	LoadingInfoDialog loading = (LoadingInfoDialog) getDialogHelper(dlgID);
        if (loading != null) {
        	loading.updateInfo(message);
        }
    }

    /**
     * Shows the retry dialog, or defers it until the screen is resumed.
     */
    protected void showRetryDialog(int errorId) {
        // While paused, the request is only recorded, and onResume replays it as
        // showRetryDialog(0).
        if (paused) {
        	resumePending = true;
        }else{

            // cancelListener is shared with showLoadingInfo. Each replaces it when it holds the
            // other's type.
            if (!(cancelListener instanceof BrowserCancelListener)) {
                // cancelListener and clickListener are both rebuilt whenever another kind of
                // listener is installed, so the retry dialog always gets its own pair.
                cancelListener = new BrowserCancelListener(this);
            }

            if (!(clickListener instanceof BrowserResetClickListener)) {
                clickListener = new BrowserResetClickListener(this);
            }

            // Dropping the framework's saved instance of dialog 8 makes showDialog build it again
            // through onCreateDialog, with the listeners set just now.
            removeDialog(8);
            showConfirmDialog(8, clickListener, cancelListener);

        }
    }
    @Override
    protected void onStop() {
        super.onStop();

        // A queue that still holds items keeps running after the screen stops, and onDestroy
        // clears it later.
        if(actionQueue != null && actionQueue.isEmpty())
        {
        	actionQueue.stop();
        }

    	InputMethodManager imm = QriocityMusicApplication.inputMethodManager;

        if(imm!=null && imm.isActive()){
        	// Hides the soft keyboard for this window when the input method manager is active.
        	imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }

        // Both captured bitmaps are released on stop. sharedBitmap is static and keeps its
        // reference after recycling, which is why prepareScreenshotTransition checks isRecycled
        // before using a capture.
        animationState.recycleBitmap();

        if(sharedBitmap != null) {

            sharedBitmap.recycle();

        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // On destroy, pending actions are cleared and every cached session, plus the artist story
        // session, cancels its requests.
        if (actionQueue != null) {
        	actionQueue.clear();
        }

        if(loaderMap != null ){
        	for (BrowseSession session : (Collection<BrowseSession>) loaderMap.values()) {
        		if(session != null){
        			session.cancelAll();
        		}
        	}
        }

        if(artistStoryLoader != null){
        	artistStoryLoader.cancelAll();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies exitAnimEnterRes and exitAnimExitRes after finishing. With the default values of
        // 0, no animation is played.
        overridePendingTransition(exitAnimEnterRes, exitAnimExitRes);
    }

    /**
     * An item without a GUID counts as invalid, which blocks menus, child screens and dialogs for
     * it.
     */
    protected boolean hasValidItem(MediaItem item) {
    	return item != null && item.getGuid() != null;
    }

	protected Intent buildIntent(Class clazz, MediaItem dataObj) {

        // The item is serialized under "DataObject", which readDataObjectExtra reads in the child
        // screen, and genreName goes along as GENRE_NAME.
        Intent intent = new Intent(getBaseContext(), clazz);
        intent.putExtra("DataObject", dataObj);
        intent.putExtra("GENRE_NAME", genreName);

        Logger.debug("DataObj.guid=" + dataObj.getGuid(), this);

        return intent;
    }

    /**
     * Returns a blank ARGB_8888 bitmap with the view's size, divided by a power of two when the
     * view is taller than 854 or wider than 480 pixels. It returns null when the view is missing
     * or the scaled size is 0. The bitmap is not drawn here; prepareScreenshotTransition draws
     * into it.
     */
    public Bitmap captureViewBitmap(int layout) {
        int width;
        int height;
        int newWidth;
        int newHeight;
        int scaleSample = 1;

        // Create a bitmap same size as the action bar
        View layoutBottom = findViewById(layout);

        if (layoutBottom != null) {

            width  = layoutBottom.getWidth();
            height = layoutBottom.getHeight();

            // Power of two scale factor for large views
            if(height > 854 || width > 480) {
                // The scale is 2 raised to round(log base 0.5 of 124 divided by the larger side).
                // For a 720x1280 view, 124/1280 ≈ 0.097, log base 0.5 ≈ 3.37, which rounds to 3,
                // so the scale is 8 and the bitmap is 90x160.
                scaleSample = (int) Math.pow(2.0, Math.round(Math.log(124.0 / Math.max(height, width)) / Math.log(0.5)));
            }

            newWidth = width / scaleSample;
            newHeight = height / scaleSample;

            Runtime.getRuntime().freeMemory();

            if (newWidth > 0 && newHeight > 0) {

                // Asks for a garbage collection just before the allocation.
                Runtime.getRuntime().gc();
                return Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
            }
        }

        return null;
    }

    /**
     * Screenshot capture for a slide transition. Only screens at most 480 pixels wide capture an
     * image, and nothing is flagged when no bitmap could be made.
     */
    public void prepareScreenshotTransition() {

        animationState.setBitmap((Bitmap)null);

    	DisplayMetrics md = new DisplayMetrics();
    	QriocityMusicApplication.windowManager.getDefaultDisplay().getMetrics(md);

        // Screenshot transition applies only to screens up to 480 pixels wide.
        if (md.widthPixels <= 480) {

            if(animationState.getBitmap() == null)
            {
            	// The capture is also kept in the static sharedBitmap, which onStop recycles.
            	sharedBitmap = captureViewBitmap(R.id.layout_bottom);
            	if(sharedBitmap != null && !sharedBitmap.isRecycled()){
                    animationState.setBitmap(sharedBitmap);
                }
            }

            // Do we have an image to display?
            if (animationState.getBitmap() != null) {

                View layoutBottom = findViewById(R.id.layout_bottom);

                // Populate the Canvas/Bitmap with the view's visual representation, reduced by
                // the factor captureViewBitmap applied to the bitmap's size
              Canvas canvas = new Canvas(animationState.getBitmap());
              // The canvas is scaled by the ratio of bitmap size to view size. For example, a
              // 90-pixel bitmap over a 720-pixel view gives 0.125, so the whole view fits.
              canvas.scale((float) animationState.getBitmap().getWidth() / layoutBottom.getWidth(),
                      (float) animationState.getBitmap().getHeight() / layoutBottom.getHeight());
              layoutBottom.draw(canvas);

              // Animation layer is going to be displayed in the next activity
              animationState.setAnimating(true);
              animationState.setDirection(SlideDirection.RIGHT);
              // Resets mEnterAnimRes and mExitAnimRes to 0, so the following launch passes no zoom
              // animation.
              clearExitAnimations();
            }
        }

    }
    /**
     * Helpers are created lazily and cached per id, so data and listeners set on a helper persist
     * between showings. Id 7 is the only one whose helper gets this activity as an extra factory
     * argument.
     */
    public BaseDialog getDialogHelper(int dialogId) {

        BaseDialog dialogHelper;

        if (dialogMap == null) {
            dialogMap = new HashMap();
        }

        if (!dialogMap.containsKey(dialogId)) {

            if(7 == dialogId) {
                dialogHelper = DialogFactory.getInstance().createDialog(refreshNpStatus(), dialogId, this);
                dialogMap.put(dialogId, dialogHelper);
            } else {
                dialogHelper = DialogFactory.getInstance().createDialog(refreshNpStatus(), dialogId);
                dialogMap.put(dialogId, dialogHelper);
            }
        } else {
            dialogHelper = (BaseDialog)dialogMap.get(dialogId);
        }

        return dialogHelper;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        // Ids routed to the cached helper build their dialog there. Any other id falls through to
        // the superclass.
        switch (id) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
                dialog = getDialogHelper(id).createDialog();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        // Before each showing, the listed ids let the same helper prepare the dialog with its
        // latest data and listeners.
        switch (id) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 19:
            case 20:
            case 21:
                getDialogHelper(id).prepareDialog(dialog);
                break;
            default:
                break;
        }
    }

    /**
     * On screens with a search box, releasing the D-pad up or down key runs the same paging check
     * as a scroll coming to rest.
     */
    private void handleOnKeyUpEvent(int keyCode, KeyEvent mEvent) {
    	if (mEvent.getAction() == KeyEvent.ACTION_UP && hasSearchBox()) {
    		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
    			String mMessage = (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)?"Down":"Up";
    			BrowserLog.logMessage("[handleOnKeyUpEvent] Key Code = "+mMessage);
    			View listView = findViewById(R.id.listView);
    			loadMoreIfNeeded(listView);
    		}
    	}
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

    	// The key-up check runs for every key. Only key-down events of D-pad left or right are
    	// consumed, and only when a tab container exists to receive them.
    	boolean result = false;
    	handleOnKeyUpEvent(keyCode,event);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (tabBrowser != null) {
                switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    tabBrowser.handleKeyCode(keyCode);
                    result = true;
                    break;
                default:
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public boolean onKeyEvent(View view, int keyCode, KeyEvent event) {
        // KeyEventListener callback that moves focus to the list. It returns false when the layout
        // has no list view.
        return focusListView();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // showRetryDialog reads this flag to defer its dialog until onResume.
        paused = true;

        // Hide keyboard if display on screen at this instance
        InputMethodManager imm = QriocityMusicApplication.inputMethodManager;

        if(imm.isAcceptingText()){
        	imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
        }
    }

    /**
     * Prepares the loading info dialog (id 7) with selectedItem and a CancelQueryListener. The
     * helper is created if needed, so later updateInfoDialog calls find the same instance.
     */
    protected void showLoadingInfo(int selection) {

    	LoadingInfoDialog loading = (LoadingInfoDialog) getDialogHelper(7);

        // cancelListener is rebuilt when showRetryDialog has put its own listener there.
        if (!(cancelListener instanceof CancelQueryListener)) {

            cancelListener = new CancelQueryListener(this);
        }

        if (loading != null) {

        	loading.setData(selectedItem);
        	loading.setCancelListener(cancelListener);

        	loading.dismissInfo();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        paused = false;
    	// Replays a retry dialog that was requested while the screen was paused.
    	if(!allowNetworkOnMainThread() && resumePending){
    		showRetryDialog(0);
    	}

    	resumePending = false;
    	// The transition is played before key handling and focus are restored to the tab
    	// container.
    	updateAnimationLayer();
    	updateTabBrowser();
    	restoreTabFocus();

    	NetworkStatusImpl endPointState = new NetworkStatusImpl(getApplicationContext());
    	 // The loading dialog is closed under these conditions: with network limitation on,
    	 // whenever Wi-Fi is not connected; otherwise, when the device is neither roaming nor on
    	 // Wi-Fi.
    	 if(SettingsManager.isNetworkLimitation(getApplicationContext())){
    		if(!endPointState.isWifiConnected())
    			dismissLoadingDialog();
       	}else
    	{
    		if(!endPointState.isRoaming() && !endPointState.isWifiConnected())
    			dismissLoadingDialog();
    	}

    	// The playlist track screen reloads its track list on every resume.
    	if(this instanceof ActivityMyLibraryPlayListTrack){
    		((ActivityMyLibraryPlayListTrack) this).reloadTrackList();
    	}

		// Reload the content if the setting changed since the last check
        if(lastNetworkState != isSettingsCloudEnabled())
        {
            // After a setting change, playlist track screens reload their own list, and the chart,
            // infinity and related screens listed below restart through resetListAndLoad. Every
            // other screen clears the library cache, resets its current adapter, runs initLoaders
            // again and starts the new listLoader.
            if(this instanceof ActivityMyLibraryPlayListTrack)
            {
                ((ActivityMyLibraryPlayListTrack)this).reloadTrackList();
            }
            else if(this instanceof ActivityMyLibraryPlaylistTrackHome)
            {
                ((ActivityMyLibraryPlaylistTrackHome)this).reloadTrackList();
            }
            else if(!(this instanceof ActivityNewReleaseChartTracks)
                    && !(this instanceof ActivityMoreTracksInfinity)
                    && !(this instanceof ActivityRelatedDiscoAllSong)
                    && !(this instanceof ActivityTabRelatedArtist))
            {
				ContentCache cache = ContentCache.getInstance(getApplication());
				if(cache != null){
					cache.clearMyLibraryCache();
				}
				if(currentLoader!= null && currentLoader instanceof AdapterBrowserBase )
				{
					((AdapterBrowserBase)currentLoader).reset();
					currentLoader.notifyDataSetChanged();
				}
				initLoaders();
				refreshListLoader();
			}else
			{
                resetListAndLoad();
            }
            // Storing the new value makes each setting change trigger one reload only.
            needsRefresh = true;
            lastNetworkState = isSettingsCloudEnabled();
        }
    }

    /**
     * Restarts the list from the first page. It cancels pending requests, clears the adapter, the
     * page guard and the shared adapter bitmap, and binds the action bar, animation layer and key
     * listener again. It then loads rows 0 to 100 with the current setting. Nothing happens
     * without a loader, a parameter or an adapter.
     */
    protected void resetListAndLoad() {
        if (listLoader != null) {
            ActionParamBrowserBase param = (ActionParamBrowserBase)listLoader.getActionParam();
            if (param != null) {
                listLoader.cancelAll();
                loading = false;
                AdapterBrowserBase loader = (AdapterBrowserBase)listLoader.getListener();
                if (loader != null) {
                    loader.reset();
                    loader.notifyDataSetChanged();
                    if (AdapterBrowserBase.currentBitmap != null &&
                            !AdapterBrowserBase.currentBitmap.isRecycled()) {
                        AdapterBrowserBase.currentBitmap.recycle();
                        AdapterBrowserBase.currentBitmap = null;
                    }
                    setupActionBar();
                    findAnimationLayer();

                    View listView = findViewById(R.id.listView);
		    		if(listView != null){
		    			listView.setOnKeyListener(this);
		    		}

                    param.setRange(0, 100);
                    param.setExcludeExplicitLyrics(isSettingsCloudEnabled());
                    listLoader.execute();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

		// A fling puts the adapter in loading mode. Coming to rest turns that off, refreshes the
		// rows and runs the paging check. A touch scroll only turns loading mode off.
		switch(scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			if (currentLoader != null) {
				currentLoader.setLoading(true);
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
		    if(currentLoader != null) {
		        currentLoader.setLoading(false);
		        currentLoader.notifyDataSetChanged();
		    }
		    loadMoreIfNeeded(view);
		    break;
		default:
			if (currentLoader != null) {
				currentLoader.setLoading(false);
			}
			break;
		}
	}

    /**
     * Creates the story session lazily, with its own ARTIST_STORY adapter and an
     * ArtistInfoListener. The later steps run only when selectedItem is an ArtistItem.
     */
    protected void loadArtistStory() {

        if (artistStoryListener == null) {
        	artistStoryListener = new ArtistInfoListener(this);
        }

        if (artistStoryLoader == null) {
        	artistStoryLoader = BrowserFactory.getInstance().createBrowseSession(this);
            AdapterBrowserBase listener = (AdapterBrowserBase) AdapterFactory.getInstance().createAdapter(
                                                     getApplication(), null, BrowseType.ARTIST_STORY);
            artistStoryLoader.setListener(listener);
            listener.setDataLoadListener(artistStoryListener);
        }

        if (artistStoryLoader != null && selectedItem instanceof ArtistItem) {
            // The fallback text is set as the item's extra before showLoadingInfo hands the item
            // to dialog 7.
            selectedItem.setExtra(getString(R.string.NO_ARTIST_INFO_DESC_TXT));

            // Show the loading info dialog before the query starts
            showLoadingInfo(7);

            String artistGuid = ((ArtistItem) selectedItem).getBiographyStoryGuid();

            // A null or empty story GUID skips the query, and dialog 7 shows the fallback text
            // directly.
            if (artistGuid != null && artistGuid.length() > 0) {
                artistStoryLoader.setActionParam(new StoryQuery(artistGuid));
                artistStoryLoader.execute();
            } else {
                updateInfoDialog(7, getString(R.string.NO_ARTIST_INFO_DESC_TXT));
            }
        }
    }

    /**
     * Reads listLoader without a null check, so callers need a loader. A session with no adapter
     * counts as 0 rows.
     */
    public int getItemCount() {
        AdapterBrowserBase listener = (AdapterBrowserBase)listLoader.getListener();
        return listener != null ? listener.getItemCount() : 0;
    }

    /**
     * Searches up to 100 positions from the first visible row for one that is not loaded yet, and
     * subtracts the adapter's extra rows to get a data offset. For example, with the first visible
     * row at 40, an unloaded row at 122 and 2 extra rows, the pending request is cancelled and
     * rows 120 to 220 are requested. A negative offset loads nothing.
     */
    protected void loadMoreIfNeeded(View listView) {
        if (listView instanceof AbsListView) {
            if (listLoader != null) {
                ActionParamBrowserBase params = (ActionParamBrowserBase)listLoader.getActionParam();
                if (params != null) {
                    AdapterBrowserBase adapter = (AdapterBrowserBase)listLoader.getListener();
                    int firstItem = ((AbsListView)listView).getFirstVisiblePosition();
                    int more = adapter.findUnloadedPosition(firstItem, firstItem + 100);
                    int startOffset = more - adapter.getExtraItemCount();
                    BrowserLog.logMessage("handleQueryRequest -> startOffset = " + startOffset);
                    if (startOffset >= 0) {
                        listLoader.cancelAll();
                        params.setRange(startOffset, 100);
                        refreshListLoader();
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) { }

    /**
     * Nothing is shown for an invalid item. Otherwise the item goes to the id's helper before its
     * listeners are set and the dialog is shown.
     */
    public void showDialogWithItem(int dialogId, MediaItem dataObject, DialogInterface.OnClickListener clickHandler, DialogInterface.OnCancelListener cancelHandler) {

        if (hasValidItem(dataObject)) {
            BaseDialog dialogHelper = getDialogHelper(dialogId);
            dialogHelper.setData(dataObject);
            showConfirmDialog(dialogId, clickHandler, cancelHandler);
        }
    }

    /**
     * Loads up to 200 playlists into the session under a fixed key. Because the lookup goes
     * through getOrCreateLoader, it also makes the playlist adapter the currentLoader.
     */
    protected void loadPlaylistCreate() {

        playlistLoader = getOrCreateLoader("ACTIVITY_MY_LIBRARY_PLAYLIST_CREATE", BrowseType.PLAYLIST_CREATE);

        if(playlistLoader != null) {

            playlistAdapter = (PlaylistChooserAdapter) playlistLoader.getListener();
            playlistAdapter.isCacheFull();

            // playlistListener is created when the field is initialized, so every playlist load
            // reports to the same listener.
            playlistAdapter.setDataLoadListener(playlistListener);

            PlaylistListParam param = new PlaylistListParam();
            param.setRange(0, 200);

            playlistLoader.setActionParam(param);
            playlistLoader.execute();
        }
    }

    /**
     * Called from onResume. When the previous screen flagged a transition, the layer shows the
     * captured bitmap, which slides out while layout_bottom slides in; the flag is then cleared,
     * so the slide plays once. Otherwise the layer is hidden.
     */
    protected void updateAnimationLayer() {

        if (animationState.isAnimating()) {

            BrowserLog.logMessage("Display animation layer");
            setAnimationLayerVisibility(View.VISIBLE);

            showAnimationBitmap();
            startSlideOutAnimation();
            startSlideInAnimation();
            animationState.setDirection(SlideDirection.RIGHT);
            animationState.setAnimating(false);

        } else {

            BrowserLog.logMessage("Hide animation layer");
            setAnimationLayerVisibility(View.GONE);
        }
    }

    public void showAnimationBitmap() {

        if (animationState.getBitmap() != null) {

            ImageView iv = (ImageView)findViewById(R.id.imageView);
            if (iv != null) {
                iv.setImageBitmap(animationState.getBitmap());
            }
        }
    }

    public void startSlideOutAnimation() {

      Animation slideOutAnim;

      // Determine which direction to slide the image out of the screen
      if (animationState.getDirection() ==  SlideDirection.RIGHT) {

          slideOutAnim = slideToLeftAnim;

      } else {

          slideOutAnim = slideToRightAnim;
      }

      // setFillAfter keeps the view at the animation's end position after the animation finishes.
      slideOutAnim.setFillAfter(true);

      if (animationLayer != null) {

          animationLayer.startAnimation(slideOutAnim);
      }
    }

    public void startSlideInAnimation() {

        Animation slideInAnim;

        SlideDirection animationDir = animationState.getDirection();
        View layoutBottom = findViewById(R.id.layout_bottom);

        // RIGHT brings the new content in from the right. Any other direction brings it in from
        // the left.
        if (animationDir ==  SlideDirection.RIGHT) {

            slideInAnim = slideFromRightAnim;

        } else {

            slideInAnim = slideFromLeftAnim;
        }

        slideInAnim.setFillAfter(true);

        if (layoutBottom != null) {

            layoutBottom.startAnimation(slideInAnim);
        }
    }

    public void hideLoadingIndicator() {

        Logger.debug("Start to hide loading indicator", this);
        View indicator = findViewById(R.id.loading_indicator);
        if (indicator != null) {

            Logger.debug("Hiding loading indicator", this);
            indicator.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the no-item layout and the given message. Only users without a basic subscription also
     * see the description line below it.
     */
    protected void showNoItemView(int messageId) {

    	View noItemLayout = findViewById(R.id.layout_no_item);
        if (noItemLayout != null) {
            noItemLayout.setVisibility(View.VISIBLE);
        }

    	TextView textNoItem = (TextView)findViewById(R.id.text_no_item);
        if (textNoItem != null) {
            textNoItem.setText(messageId);
        }
        // For non-basic users add a description below the no item text view
        if(!SubscriptionChecker.getInstance().isBasic(getApplicationContext())){

        	TextView textNoItemDescription = (TextView)findViewById(R.id.text_no_item_description);
        	if(textNoItemDescription != null){
        		textNoItemDescription.setVisibility(View.VISIBLE);
        		textNoItemDescription.setText(getResources().getString(R.string.LST_NO_ITEM_DESC_TXT));
        	}

        }
    }

    protected void setAnimationLayerVisibility(int visibility) {

        if (animationLayer != null) {

            animationLayer.setVisibility(visibility);
            BrowserLog.logMessage("Animation layer visibility changed");
        }
    }

    /**
     * When the tab container's menu is enabled, focus moves to the action bar icon and the menu is
     * turned off, so this acts once per enabled menu.
     */
    public void restoreTabFocus() {
        if (tabBrowser != null && tabBrowser.isMenuEnabled()) {
            findViewById(R.id.actionbar_icon).requestFocus();
            tabBrowser.setMenuEnabled(false);
        }
    }

    /**
     * selectedItem is the ReleaseItem at the position, or null. Under a noneType subscription the
     * error screen opens with dialog 4127. Otherwise the type becomes ALBUM and the delete
     * confirmation opens, where OK runs DeleteFromLibraryListener.
     */
    protected void promptDeleteAlbum(int position) {

    	selectedItem = null;

        if(listLoader != null) {

        	AbstractBrowserAdapter adapter = listLoader.getListener();
            Object obj = adapter.getItem(position);

            if(obj instanceof ReleaseItem) {

                selectedItem = (ReleaseItem) obj;
            }
        }

        if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType) {

  		    		Intent errorIntent = new Intent(getApplicationContext(),
                			HandleErrorActivity.class);
  		    		errorIntent.setAction("show_error_dlg");
		    		errorIntent.putExtra("dialog_id", 4127);
		    		errorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		    		errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    		startActivity(errorIntent);

	    } else {
        objectType = LibraryActionItem.ObjectType.ALBUM;
        showDeleteConfirmDialog(getString(R.string.DELET_ALBUM_FROM_MYLIB_TXT));
    }
    }

    /**
     * On the confirmation path selectedItem is replaced by the album argument, whatever the
     * position lookup found.
     */
    public void promptDeleteAlbumItem(int position, MediaItem album) {

    	selectedItem = null;

        if(listLoader != null) {

        	AbstractBrowserAdapter adapter = listLoader.getListener();
            Object obj = adapter.getItem(position);

            if(obj instanceof TrackItem) {

                selectedItem = (TrackItem) obj;
            }
        }

        if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType) {

  		    		Intent errorIntent = new Intent(getApplicationContext(),
                			HandleErrorActivity.class);
  		    		errorIntent.setAction("show_error_dlg");
		    		errorIntent.putExtra("dialog_id", 4127);
		    		errorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		    		errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    		startActivity(errorIntent);

	    } else {
        selectedItem = album;
        objectType = LibraryActionItem.ObjectType.ALBUM;
        showDeleteConfirmDialog(getString(R.string.DELET_ALBUM_FROM_MYLIB_TXT));
    }
    }

    protected void promptDeleteTrack(int position , MediaItem dataObject) {

    	// selectedItem takes the given item whatever its type.
    	selectedItem = dataObject;

        if(dataObject instanceof TrackItem) {
            selectedItem = dataObject;
        }

        if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType) {

  		    		Intent errorIntent = new Intent(getApplicationContext(),
                			HandleErrorActivity.class);
  		    		errorIntent.setAction("show_error_dlg");
		    		errorIntent.putExtra("dialog_id", 4127);
		    		errorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		    		errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    		startActivity(errorIntent);

	    } else {
       objectType = LibraryActionItem.ObjectType.TRACK;
       showDeleteConfirmDialog(getString(R.string.DELET_SONG_FROM_MYLIB_TXT));
    }
    }

    protected void promptDeleteTrackItem(MediaItem dataObject) {

    	// selectedItem is set only when a loader exists and the item is a TrackItem; otherwise it
    	// stays null.
    	selectedItem = null;

        if(listLoader != null && dataObject instanceof TrackItem) {
            selectedItem = dataObject;
        }

        if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType) {

  		    		Intent errorIntent = new Intent(getApplicationContext(),
                			HandleErrorActivity.class);
  		    		errorIntent.setAction("show_error_dlg");
		    		errorIntent.putExtra("dialog_id", 4127);
		    		errorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		    		errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    		startActivity(errorIntent);

	    } else {
       objectType = LibraryActionItem.ObjectType.TRACK;
       showDeleteConfirmDialog(getString(R.string.DELET_SONG_FROM_MYLIB_TXT));
    }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows dialog 0 with a BrowserResetClickListener for the ArtistItem at the position. For any
     * other row selectedItem stays null and no dialog is shown.
     */
    protected void promptRemoveArtist(int position) {

        selectedItem = null;

        if (listLoader != null) {

            AbstractBrowserAdapter listener = listLoader.getListener();

            Object obj = listener.getItem(position);
            if (obj instanceof ArtistItem) {
                selectedItem = (ArtistItem)obj;
            }
        }

        if (!(itemClickListener instanceof BrowserResetClickListener)) {
            itemClickListener = new BrowserResetClickListener(this);
        }

        showDialogWithItem(0, selectedItem, itemClickListener, null);
    }

    protected void showReleaseMenu(MediaItem dataObject) {

    	// Every branch below sets ALBUM, so this initial TRACK value never reaches the listener.
    	// Releases and albums get menu 9, playlists menu 14, and anything else menu 10.
    	objectType = LibraryActionItem.ObjectType.TRACK;
        // Choose different menu option based on the item type

        int menuType;

    	if (dataObject instanceof ReleaseItem || dataObject instanceof AlbumItem) {
    		menuType = 9;
            objectType = LibraryActionItem.ObjectType.ALBUM;
        } else if (dataObject instanceof PlaylistItem) {
        	menuType = 14;
            objectType = LibraryActionItem.ObjectType.ALBUM;
        } else {
            menuType = 10;
            objectType = LibraryActionItem.ObjectType.ALBUM;
        }

        selectedData = dataObject;

        if (trackClickListener == null) {
            trackClickListener = new BrowserMenuListener(this);
        }

        showDialogWithItem(menuType, selectedData, trackClickListener, null);
    }

    /**
     * Returns null when there is no loader or the row does not hold a MediaItem.
     */
    protected MediaItem getItemAt(int position) {

        AbstractBrowserAdapter adapter;
        Object obj;
        MediaItem item = null;

        if(listLoader != null) {

            adapter = listLoader.getListener();

            obj = adapter.getItem(position);
            if(obj instanceof MediaItem) {

                item = (MediaItem) obj;
            }
        }

        return item;
    }

    protected void showAlbumMenu(MediaItem dataObject) {

    	int menuId;
    	setTheme(android.R.style.Theme_Holo_Light);

    	objectType = LibraryActionItem.ObjectType.TRACK;

        // Releases get the library album menu (9) as ALBUM, everything else the library song menu (10) as
        // TRACK; a new listener, which reads those menus' positions, is created on each call.
        if (dataObject instanceof ReleaseItem) {
            menuId = 9;
            objectType = LibraryActionItem.ObjectType.ALBUM;
        } else {
            menuId = 10;
            objectType = LibraryActionItem.ObjectType.TRACK;
        }
        selectedData = dataObject;

        showDialogWithItem(menuId,
        		dataObject, new BrowserMenuListener(this), null);
    }

    protected void showDeleteConfirmDialog(String message) {

    	    // Built on refreshNpStatus, so the dialog uses the parent activity when this screen is
    	    // embedded. OK runs DeleteFromLibraryListener and Cancel runs DismissDialogListener
    	    // with this dialog.
    	    AlertDialog alertDialog = new AlertDialog.Builder(refreshNpStatus()).create();
            alertDialog.setTitle(R.string.DELETE_TXT);
            alertDialog.setMessage(message);
            alertDialog.setButton(getString(R.string.OK_BUTTON_TXT), new DeleteFromLibraryListener(this));
            alertDialog.setButton2(getString(R.string.CANCEL_BUTTON_TXT), new DismissDialogListener(this,alertDialog));
            alertDialog.show();
    }

    /**
     * Returns the parent activity if there is one, else this activity.
     */
    public Context refreshNpStatus() {
        Activity parent = getParent();
        return parent != null ? parent : this;
    }

    /**
     * Remove an item from MyLibrary.
     *
     * @param guid
     *            The GUID of the item to remove
     * @param objectType
     *            The type of the item
     */
    public void removeFromMyLibrary(final String guid, LibraryActionItem.ObjectType objectType) {
    	// The false flag builds a removal request; addToMyLibrary passes true for an add.
    	LibraryRequest req = new LibraryRequest(guid, false, objectType);
        // selectedItem must be non-null, because its name is formatted into both result messages.
        String successMsg = String.format(getString(R.string.DELETE_FROM_MYLIB_SUCCESS_TXT), selectedItem.getName());
        String failureMsg = String.format(getString(R.string.DELETE_SONG_FROM_MYLIB_FAILED_TXT), selectedItem.getName());
        req.setContentRef(ContentRef.withUri(successMsg, failureMsg));
        needsRefresh = true;
        ContentCache cache = ContentCache.getInstance(getApplication());
        if (cache != null) {
            cache.clearMyLibraryCache();
        }
        // Saved player data matching the GUID is deleted for albums and tracks. Other object types
        // leave it untouched.
        if(objectType==LibraryActionItem.ObjectType.ALBUM)
        {
        	PlayerSharedPreferenceUtil.deleteCollectionDataIfMatches(getApplicationContext(), guid);
        }else if(objectType==LibraryActionItem.ObjectType.TRACK)
        {
        	PlayerSharedPreferenceUtil.deleteTrackDataIfMatches(getApplicationContext(), guid);
        }

        // The executor is created once and reused, and each request replaces its action parameter.
        if (requestExecutor == null) {
            requestExecutor = ExecutorFactory.getInstance().createExecutor(this);
        }
        requestExecutor.setActionParam(req);
        requestExecutor.execute();
  	  	// The GUID is recorded in the inherited mCurrentGuid after the request starts.
  	  	mCurrentGuid = guid;
    }


    public void addToMyLibrary(final String guid, LibraryActionItem.ObjectType objectType) {

    	// The checks run in order: basic subscription opens dialog 4113, noneType opens 4130 and
    	// type -1 opens 4129. Only the remaining case builds an add request.
    	if (toastHelper.isBasic(refreshNpStatus()))
    	{
    		Intent errorIntent = new Intent(refreshNpStatus().getApplicationContext(),
    				HandleErrorActivity.class);
    		errorIntent.setAction("show_error_dlg");
    		errorIntent.putExtra("dialog_id", 4113);
    		errorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
    		errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		refreshNpStatus().getApplicationContext().startActivity(errorIntent);
       } else if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType) {
           Intent errorIntent = new Intent(refreshNpStatus().getApplicationContext(),
                   HandleErrorActivity.class);
           errorIntent.setAction("show_error_dlg");
           errorIntent.putExtra("dialog_id", 4130);
           errorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
           errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           refreshNpStatus().getApplicationContext().startActivity(errorIntent);
       } else if (QriocityMusicApplication.getSubscriptionType() == -1) {
           Intent errorIntent = new Intent(refreshNpStatus().getApplicationContext(),
                   HandleErrorActivity.class);
           errorIntent.setAction("show_error_dlg");
           errorIntent.putExtra("dialog_id", 4129);
           errorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
           errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           refreshNpStatus().getApplicationContext().startActivity(errorIntent);
       }else {
		    	LibraryRequest req = new LibraryRequest(guid, true, objectType);

                // selectedData must be non-null, because its name fills both messages.
                String successMsg = String.format(getString(R.string.FB_SUCCESS_ADD_TO_MYLIB_TXT), selectedData.getName());
              String failureMsg = String.format(getString(R.string.FAILED_ADD_TO_MYLIB_DESC_TXT), selectedData.getName());
              needsRefresh = true;
              ContentCache cache = ContentCache.getInstance(getApplication());
	            if (cache != null) {
	                cache.clearMyLibraryCache();
	                }
	          // Turn on prefetching for the library change
              LibraryPrefetchManager.enabled = true;
              PrefetchController controller = PrefetchControllerProvider.getController(getApplicationContext());
              // Prefetching runs only when a controller is available.
              if(controller != null)
                  controller.prefetchAll();

              req.setContentRef(ContentRef.withUri(successMsg, failureMsg));

                if (requestExecutor == null) {
		            requestExecutor = ExecutorFactory.getInstance().createExecutor(this);
		        }
                requestExecutor.setActionParam(req);
                requestExecutor.execute();
       }
    }

}
