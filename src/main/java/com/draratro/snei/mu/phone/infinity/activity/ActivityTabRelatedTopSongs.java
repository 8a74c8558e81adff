package com.draratro.snei.mu.phone.infinity.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draratro.snei.mu.middleware.soda.api.event.ActionHandler;
import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;
import com.draratro.snei.mu.middleware.soda.api.event.MyChannelActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.MyChannelRegisterActionItem;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.TransientStore;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityBrowserBase;
import com.draratro.snei.mu.phone.browser.activity.DataCallback;
import com.draratro.snei.mu.phone.browser.activity.PageChangeListener;
import com.draratro.snei.mu.phone.browser.activity.TabChangeListener;
import com.draratro.snei.mu.phone.browser.activity.ActionItemCallback;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupBase;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.RelatedSongsAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.actionparam.TrackSearchParam;
import com.draratro.snei.mu.phone.browser.cache.BrowseSession;
import com.draratro.snei.mu.phone.browser.data.ListRow;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.data.TypedItem;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.appbase.ResultStatus;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.player.activity.PlayerInterfaceActivity;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implement a Related Top Songs tab browser under Related Artist view
 * 
 */
public class ActivityTabRelatedTopSongs extends ActivityBrowserBase implements DataCallback, TabChangeListener {
    protected int unusedRes = -1;
    protected int emptyTextRes = -1;

    /**
     * This sets activity ID
     */
    protected final String activityId = "ACTIVITY_RELATED_TOP_SONGS";

    private String artistGuid = null;
    String artistName = null;

    private TrackItem currentSong = null;

    /**
     * To save tab title string
     */
    private String titleText = null;

    public boolean enabled = true;
    public boolean channelRegistering = false;

    protected ActionQueue actionItemQueue = null;

    private ExecutorService executor = Executors.newSingleThreadExecutor();

    AlertDialog alertDialog = null;

    BrowseSession browseSession = null;

    ProgressDialog progressDialog;

    private final String myChannelActivityId = "ACTIVITY_MY_CHANNEL";

    AdapterBrowserBase songAdapter = null;

    TypedItem myChannelData = null;

    protected boolean hasMyChannel = false;

    /** Set when a refresh reloads the list; cleared by RefreshListRunnable. */
    boolean reloading = false;

    /**
     * Saves the channel for the home shortcut. The four my-channel keys are written only when the
     * value stored under KEY_MY_CHANNEL_GUID is missing or differs from the item's GUID. The channel
     * GUID is also stored as the image GUID.
     */
    private void storeMyChannelPrefs(TypedItem data) {
        String oldGuid = BrowserPrefs.getString(this, "PREF_FILE_BROWSER", "KEY_MY_CHANNEL_GUID", null);
        if (oldGuid == null || !oldGuid.equals(data.getGuid())) {
            BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_MY_CHANNEL_GUID", data.getGuid());
            BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_MY_CHANNEL_NAME", data.getName());
            BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_MY_CHANNEL_IMAGE_GUID", data.getGuid());
            BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_MY_CHANNEL_POPULATED", "true");
        }
    }

    /**
     * This callback is passed to every runActionItem call from this activity and receives the
     * progress of the channel register action.
     */
    private ActionItemCallback actionCallback = new TopSongsMyChannelListener(this, this);

    /**
     * Runs when the channel play button is clicked. With subscription type -1 no channel is
     * created and the error dialog activity is started instead. Otherwise the progress dialog is
     * shown, channelRegistering is set and a register action for this artist is queued.
     */
    final void updateTabBrowser() {
        if (QriocityMusicApplication.getSubscriptionType() == -1) {
            Intent errorDialog = new Intent(getApplicationContext(), HandleErrorActivity.class);
            errorDialog.setAction("show_error_dlg");
            errorDialog.putExtra("dialog_id", 4129);
            // With CLEAR_TOP and SINGLE_TOP, an existing HandleErrorActivity is brought forward
            // instead of a second one being stacked.
            errorDialog.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            errorDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(errorDialog);
        }
        else {
            // The dialog is created on the UI thread and stored on the activity so that onPause
            // can dismiss it.
            runOnUiThread(new ShowProgressDialogTask(this));
            channelRegistering = true;
            runActionItem(new MyChannelRegisterActionItem(MyChannelActionItem.ObjectType.ARTIST, artistGuid, artistName, false), actionCallback);
        }
    }

    /**
     * Shows the artist name in the view title.
     */
    private void resolveTabBrowser() {
        // RELATION_TITLE_TXT is a format string filled with artistName. A missing name is
        // formatted as "null".
        String tabTitle = String.format(getResources().getText(R.string.RELATION_TITLE_TXT).toString(), artistName);
        Object o = findViewById(R.id.Infinity_view_title_text);
        // If the layout has no such view, findViewById returns null and the title stays as it was.
        TextView tv = (o instanceof TextView) ? (TextView) o : null;
        if (tv != null) {
            tv.setText(tabTitle);
        }
    }

    /**
     * Queues the given action item and runs it once the action handler is connected.
     * 
     * @param actionItem
     * actionItem to be executed.
     * @param listener
     * the callback listener
     */
    protected void runActionItem(ActionItem actionItem, ActionItemCallback listener) {

        // Each call replaces actionItemQueue with a new connection. The connected flag and lock are
        // created per call, so a task waits only on its own connection.
        actionItemQueue = null;
        final Object lock = new Object();
        // The flag starts true and is set false just below. What matters is that it is false
        // before connect is called, so a connection reported early is still seen by the task.
        final AtomicBoolean connected = new AtomicBoolean(true);

        // initialize
        connected.set(false);

        // Set up connection
        actionItemQueue = ActionHandler.connect(getApplicationContext(), new ActionConnectedListener(this, connected, lock));

        // Initialize listener
        actionItemQueue.addProgressListener(new ActionProgressListener(this, listener));
        // The progress listener is added before the task runs, and the task starts the queue, so
        // no progress event comes before the listener. The single-thread executor queues actions
        // from repeated calls one after another and keeps the connection wait off the UI thread.
        executor.execute(new ExecuteActionTask(this, connected, lock, actionItem));

    }

    /**
     * Only track items are passed on; other media items are ignored.
     */
    @Override
    public void onItemSelected(MediaItem item) {
        if (item instanceof TrackItem) {
            showTrackMenu(item);
        }
    }

    /**
     * Does nothing in offline mode or when hasValidItem refuses the item. Otherwise the channel is
     * saved for the shortcut, MY_CHANNEL_LAUNCHED is set and the player opens with collection type
     * 1. The channel GUID also serves as the image GUID.
     */
    public void onMyChannelSelected(TypedItem myChannel) {
        if (!SettingsManager.isOfflineMode(getApplicationContext()) && hasValidItem((MediaItem) myChannel)) {
            // save data for shortcut
            storeMyChannelPrefs(myChannel);
            BrowserPrefs.putBoolean(this, "PREF_FILE_BROWSER", "MY_CHANNEL_LAUNCHED", true);
            Intent dialog = new Intent(getApplicationContext(), PlayerInterfaceActivity.class);
            dialog.putExtra("COLLECTION_NAME", String.format(getString(R.string.MYCH_CHANNEL_NAME_TXT), myChannel.getName()));
            dialog.putExtra("GUID", myChannel.getGuid());
            dialog.putExtra("COLLECTION_IMAGE_GUID", myChannel.getGuid());
            dialog.putExtra("COLLECTION_TYPE", 1);
            dialog.putExtra("MY_CHANNEL_FLAG", true);
            dialog.putExtra("MY_CHANNEL_TYPE", myChannel.getType());
            animationState.setAnimating(false);
            setExitAnimations();
            startActivity(dialog);

        }
    }

    /**
     * Works only inside an ActivityGroupBase parent; otherwise the call does nothing. FROM_HOME
     * passes mRefreshPending to the child. The child is started in the group before
     * returnToParentTab is called.
     */
    @SuppressWarnings("rawtypes")
    @Override
    protected void openChildActivity(Class targetClass, int position) {
        Activity parent = getParent();
        if (parent instanceof ActivityGroupBase) {
            MediaItem item = getItemAt(position);
            if (hasValidItem(item)) {
                prepareScreenshotTransition();
                Intent intent = buildIntent(targetClass, item);
                intent.putExtra("FROM_HOME", mRefreshPending);
                ((ActivityGroupBase) parent).startActivityWithTag(getSimpleClassName(targetClass), intent);
                ((ActivityGroupBase) parent).returnToParentTab();
            }
        }
    }

    @Override
    protected void setLoadingIndicator(boolean showLoadingIndicator) {
        // The loading view's background is cleared on every call, whether the indicator is being
        // shown or hidden.
        View view = findViewById(R.id.actionbar_loading_browser);
        if (view != null) {
            view.setBackgroundDrawable(null);
        }
        super.setLoadingIndicator(showLoadingIndicator);
    }

    /**
     * Called when a service request succeeded. Reloads the song list when a refresh is pending
     * and resets the player when it still plays this collection.
     * 
     * @param responseObject
     * Object containing the result of the request
     */
    @Override
    protected void onRequestSucceeded(OperationResult responseObject) {
        // There are three paths. A pending refresh starts a new load, a reload in progress passes
        // the new data to the adapter, and any other result goes to the base class.
        runOnUiThread(new HideLoadingRunnable(this));
        if (needsRefresh) {
            // needsRefresh is cleared first, so the next success goes to the reloading branch
            // instead of starting another load.
            needsRefresh = false;
            reloading = true;
            ((AdapterBrowserBase) currentLoader).reset();
            final TrackSearchParam relatedSongsRequestParam = new TrackSearchParam(artistGuid, false);

            if (listLoader != null) {
                // The previous load task is cancelled before the request parameters are changed.
                listLoader.cancelAll();
                // A reload asks for range (0, 20); the first load in initLoaders asks for (0, 99).
                relatedSongsRequestParam.setRange(0, 20);
                // Explicit-lyrics tracks are excluded when the cloud setting is enabled.
                relatedSongsRequestParam.setExcludeExplicitLyrics(isSettingsCloudEnabled());
                currentLoader = (AdapterBrowserBase) listLoader.getListener();
                listLoader.setActionParam(relatedSongsRequestParam);
                if (currentLoader != null) {
                    ((AdapterBrowserBase) currentLoader).reset();
                }
                listLoader.execute();
            }
            // This runs only for a SUCCESS result with the player in the foreground. If the player
            // is playing mCurrentGuid, it is stopped, its play list is cleared and the artwork is
            // reset to the default cover.
            if (responseObject.status == ResultStatus.SUCCESS) {
                if (PlayerService.isForeground()) {
                    if (mPlayerConnection == null) {
                        mPlayerConnection = PlayerSettings.getInstance().getPlayerState();
                        Log.e("ON RESUME", "Connection " + mPlayerConnection);
                    }
                    Intent intent = new Intent(getApplicationContext(), PlayerSettings.getInstance().getServiceClass());
                    Logger.debug("onResume > Player bindService is completed ...", this);
                    // mPlayerBinder is replaced only when bindService returns true.
                    if (getApplicationContext().bindService(intent, mPlayerConnection, Context.BIND_AUTO_CREATE)) {
                        mPlayerBinder = mPlayerConnection.getService();
                        Log.e("ON RESUME", "Service " + mPlayerBinder);
                    }
                    if (mPlayerBinder != null && mPlayerBinder.getCurrentTrack().guid.equals(mCurrentGuid)) {
                        mPlayerBinder.stop();
                        mPlayerBinder.setTrackCollection(-1, null, false, false, 0, null, null, false, false);
                        Bitmap currentart = BitmapFactory.decodeResource(getResources(), R.drawable.com_default_coverart_ico);
                        Log.e("....", "calling do UpdatePlayingImage");
                        mPlayerBinder.resetPlayerService();
                        updateShortcutArtwork(currentart);

                    }

                }
            }
        }
        else if (reloading) {
            ((AdapterBrowserBase) currentLoader).refresh(dataObject);
            ((AdapterBrowserBase) currentLoader).loadCursorData();
        }
        else {
            super.onRequestSucceeded(responseObject);
        }
    }

    @Override
    public void onPageDeselected(int position) {
        // Base handling runs only when the toast helper allows it. A reload in progress is finished
        // by RefreshListRunnable, and the empty view or count is updated on every call.
        if (toastHelper.isBasic(refreshNpStatus())) {
            super.onPageDeselected(position);
        }
        if (reloading) {
            runOnUiThread(new RefreshListRunnable(this));
        }
        runOnUiThread(new UpdateEmptyViewRunnable(this));
    }

    @Override
    public void onTabChanged(int itemCount) {
        // When the adapter's item count changes, the new count goes to the retry dialog check.
        showRetryDialog(itemCount);
    }

    /**
     * This initializes activity data.
     */

    @Override
    protected void initLoaders() {
        // The artist GUID and name come from the starting intent and stay null if the extras are
        // missing. setupActionBar reads listLoader, titleText and artistName, so they must be set
        // here first.
        Intent i = getIntent();
        artistGuid = i.getStringExtra("ARTIST_GUID");
        artistName = i.getStringExtra("ARTIST_NAME");
        final TrackSearchParam relatedSongsRequestParam = new TrackSearchParam(artistGuid, false);
        listLoader = getOrCreateLoader(activityId, BrowseType.RELATED_TOP_SONGS);
        titleText = getResources().getText(R.string.TOP_SONGS_TXT).toString();

        relatedSongsRequestParam.setRange(0, 99);
        relatedSongsRequestParam.setExcludeExplicitLyrics(isSettingsCloudEnabled());
        listLoader.setActionParam(relatedSongsRequestParam);

    }

    /**
     * Starts at -1 and is set by loadSlideAnimations, which setupActionBar calls before passing
     * the value to setListPosition.
     */
    protected int defaultIconRes = -1;

    @Override
    public int onComplete() {
        return R.string.RELATED_TITLE_TXT;
    }

    /**
     * Prepares listView and Adapter. also prepares actionbar.
     */
    @Override
    protected void setupActionBar() {
        // This must run first because it sets defaultIconRes and emptyTextRes, which are used
        // below.
        loadSlideAnimations();
        if (titleText != null) {
            setTextById(R.id.title_text, titleText);
        }

        resolveTabBrowser();
        currentLoader = (AdapterBrowserBase) listLoader.getListener();
        ((AdapterBrowserBase) currentLoader).refresh(dataObject);
        ((AdapterBrowserBase) currentLoader).setDataLoadListener((PageChangeListener) this);
        ((AdapterBrowserBase) currentLoader).setCountChangeListener((TabChangeListener) this);
        ((AdapterBrowserBase) currentLoader).setListPosition(defaultIconRes);
        ((AdapterBrowserBase) currentLoader).setHasMore(false);
        ((AdapterBrowserBase) currentLoader).setItemClickListener((DataCallback) this);
        Object listObj = findViewById(R.id.listView);
        ListView listView = (listObj instanceof ListView) ? (ListView) listObj : null;
        if (listView != null) {
            listView.setAdapter(currentLoader);
            // List item clicks are handled by onItemClick.
            listView.setOnItemClickListener(this);
        }
        if (SettingsManager.isOfflineMode(getApplicationContext())) {
            View offlineView = findViewById(R.id.actionbar_offline_layer);
             if (offlineView != null) {
                 offlineView.setVisibility(View.VISIBLE);
             }
        }

        // The side title shows the count as it is right after refresh; UpdateEmptyViewRunnable
        // keeps it current later.
        setTextById(R.id.side_title_text, Integer.toString(((AdapterBrowserBase) currentLoader).getItemCount()));
        showNoItemView(emptyTextRes);

        View titleIcon = findViewById(R.id.actionbar_icon);
        titleIcon.setOnClickListener(this.viewClickListener);
    }

    /**
     * Align the proper layout of activity <br>
     * Might be overriden according to the tab to execute
     */
    @Override
    protected void setupContentViews() {
        setContentView(R.layout.related_top_songs_view);
    }

    /**
     * Prepares the list icon, empty text and animation resource IDs.
     */
    protected void loadSlideAnimations() {
        defaultIconRes = R.drawable.def_song_large_ico;
        emptyTextRes = R.string.LST_NO_ALBUM_TXT;
        exitAnimEnterRes = R.anim.zoom_enter_back;
        exitAnimExitRes = R.anim.zoom_exit_back;
    }

    /**
     * Handles onItemClick event of browser ListView.<br>
     * Starts playing the selected track unless it is explicit and explicit content is filtered.
     * 
     * @param listview
     * the listview on which item is clicked.
     * @param view
     * the specific view which is clicked.
     * @param position
     * the position of the item.
     * 
     */
    @Override
    public void onItemClick(AdapterView listview, View view, int position, long id) {
        // Builds a ListRow describing the play request and passes it to launchPlayer.
        ListRow action = new ListRow();

        RelatedSongsAdapter adap = (RelatedSongsAdapter) listLoader.getListener();
        TrackItem songs = (TrackItem) adap.getItem(position);

        if (songs != null) {
            action.extra = songs.getImageGuid();
            currentSong = songs;
        }

        // explicit is false only when the clicked song exists and its note equals "true".
        boolean explicit = !(songs != null && "true".equals(songs.getNote()));

        if (songs != null) {
            action.note = songs.getGuid();
        }
        else {
            // A missing item stores the literal string "null", not null.
            action.note = "null";
        }
        // Nothing is played when no song was found, or when the cloud setting is on and explicit is false.
        if (songs == null || (isSettingsCloudEnabled() && !explicit)) {
            // Do nothing
        }
        else {
            action.rank = 13;
            action.hidden = false;
            action.level = currentSong.getRowIndex();
            action.subtitle = currentSong.getArtistName();
            action.visible = false;
            action.expanded = true;
            action.label = currentSong.getArtistGuid();
            action.tag = artistName;
            action.link = getSimpleClassName(this.getClass());

            // The adapter's item cache is stashed under this class's simple name, the same key set
            // in action.link.
            TransientStore.stash(((AdapterBrowserBase) currentLoader).getItemCache(), action.link);

            int explicitCount = 0;

            // Explicit songs are counted only when explicit content is turned off in settings. For
            // example, 30 rows with 4 notes of "true" give a summary of "26".
            if (!SettingsManager.isExplicitContents(getApplication())) {
                for (int i = 0; i < listLoader.getListener().getCount(); i++) {
                    songs = (TrackItem) adap.getItem(i);
                    if (songs != null && songs.getNote() != null && songs.getNote().equals("true")) {
                        explicitCount += 1;
                    }
                }
            }

            action.summary = Integer.toString(listLoader.getListener().getCount() - explicitCount);

            // keep the row pinned for up to 100 songs
            if ((listLoader.getListener().getCount() - explicitCount) > 100) {
                action.pinned = false;
            }
            else {
                action.pinned = true;
            }

            // The play is tracked only when a song has been selected.
            if (null != currentSong) {
                AnalyticsTracker.trackEvent(getApplicationContext(), "MY_LIBRARY_PLAYER : MOBILE", "PLAY : MOBILE",
                        "PLAYER_FROM_MY_LIBRARY_TRACK" + artistName + currentSong.getArtistName() + " Album: " + currentSong.getReleaseName() + " Song: "
                                + currentSong.getName() + " : MOBILE", 0, true, null, 0);
            }

            Logger.debug("Event Action: PLAY Event Category: MY_LIBRARY_PLAYER Event Label: PLAYER_FROM_MY_LIBRARY_TRACK");
            super.launchPlayer((ListRow) action);
        }
    }

    @Override
    protected void onPause() {
        // The dialog is dismissed so it does not outlive the window, then cleared so it is not
        // dismissed a second time.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The listener is attached on every resume, and only when the button is a LinearLayout.
        // The instanceof check also covers a missing view.
        View button = findViewById(R.id.channel_play_button_normal);
        if (button != null && button instanceof LinearLayout) {
            button.setOnClickListener(new ChannelPlayClickListener(this));
        }
        super.onResume();
    }
}
