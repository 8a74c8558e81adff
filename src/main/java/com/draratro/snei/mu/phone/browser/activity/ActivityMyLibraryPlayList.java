/*
 * Shows the My Library playlist list and lets the user download a playlist for offline use,
 * release it, update it, rename it or delete it. The list comes from a loader queried for range 0
 * to 100 each time refresh runs. Tapping a row opens the track list; onItemAction instead opens an
 * options dialog whose entries depend on offline mode and the playlist's prefetch status. Offline
 * requests go through the application's PrefetchHelper: the device is activated if needed, free
 * space and network type are checked, and then a PREFETCH, UPDATE or UNPREFETCH container is added
 * after the queue is started. The activity listens for prefetch events from onResume to onPause
 * and answers them by posting list refreshes to the UI thread, while other actions run through an
 * ActionQueue on a single-thread executor.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratro.snei.mu.middleware.soda.api.event.ActionHandler;
import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalArgumentRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalModeStateRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNoStorageRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer.ContainerType;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer.TaskType;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.DeviceActivationStatus;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchErrorCode;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchStatus;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ActionParamBrowserBase;
import com.draratro.snei.mu.phone.browser.actionparam.ActionParamPlayListQuery;
import com.draratro.snei.mu.phone.browser.actionparam.TrackByGuidParam;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.SummaryAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.AdapterFactory;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.adapter2.BrowserFactory;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.PlaylistItem;
import com.draratro.snei.mu.phone.browser.dialog.DownloadViaWifiDialog;
import com.draratro.snei.mu.phone.browser.dialog.SdCardSpaceWarningDialog;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.service.PlayerService;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;
import com.draratro.snei.mu.phone.util.ErrorBroadcaster;
import com.draratro.snei.mu.phone.util.NetworkUtil;
import com.draratro.snei.mu.phone.util.OfflineCacheCheckUtil;
import com.draratro.snei.mu.phone.util.StorageInfo;
import com.draratro.snei.mu.phone.util.SyncErrorNavigator;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Playlist category screen of My Library.
 */
public class ActivityMyLibraryPlayList extends ActivityMyLibraryBase implements AdapterView.OnItemLongClickListener, PrefetchHelper.PrefetchServiceListener, TrackListListener
{
    /**
     * Static, so one value is shared by every instance of this screen; onStop recycles it and sets
     * it to null, so any reader must tolerate it becoming null after any instance stops.
     */
    static Bitmap cachedBitmap;
    InputMethodManager inputMethodManager;
    ProgressDialog progressDialog;
    /*
     * Options dialog shown for a playlist item
     */
    AlertDialog dialog;
    /**
     * Assigned in setupActionBar only when AdapterBrowserBase.cacheEnabled is set and the layout's
     * searchEditText view is a MyLibraryEditText; otherwise it stays null.
     */
    MyLibraryEditText searchEditText;
    private final String actionName = "ACTIVITY_MY_LIBRARY_PLAYLIST";
    /**
     * Adapter of the playlist-information session built in initLoaders; enqueueOfflineDownload
     * gives it the playlist's duration text and its data-load listener before running
     * artistStoryLoader. It stays null if initLoaders gets no session.
     */
    SummaryAdapter playlistInfo = null;
    /**
     * Re-read from the application at the start of toggleOfflineDownload, syncOfflineStatus,
     * onPause and onResume; startPrefetch and startUpdate use whatever value was stored last.
     */
    PrefetchHelper prefetchHelper = null;
    /**
     * Set by onItemClick to the tapped row just before the track list activity is opened.
     */
    public PlaylistItem selectedPlaylist = null;
    /**
     * Used only by onQueueStopped, which reloads it from the application on every call.
     */
    private PrefetchHelper prefetchService = null;
    public ImageView coverImage = null;
    /**
     * Chooses the branch in toggleOfflineDownload: false queues the playlist for prefetching, true
     * removes it. The removal branch sets it back to false.
     */
    boolean offlineQueued = false;
    /**
     * Holds one of the option codes below; onItemAction resets it to optionNone each time the
     * options dialog opens.
     */
    int pendingOption = 0;
    /**
     * The playlist whose options dialog was opened last; startUpdate builds its UPDATE container
     * from this item's GUID.
     */
    PlaylistItem updatingPlaylist = null;
    /**
     * Returned by updateTabBrowser and written only by this class's setSuppressed override. The
     * super.setSuppressed calls in onItemClick run the superclass method and leave this field
     * unchanged.
     */
    protected boolean clickable = true;
    private boolean contextMenuShown = false;
    /**
     * Codes 0 to 4 for the entries of the playlist options dialog; pendingOption holds one of
     * them.
     */
    public final int optionNone = 0;
    public final int optionDownload = 1;
    public final int optionDelete = 2;
    public final int optionRename = 3;
    public final int optionInformation = 4;
    public SdCardSpaceWarningDialog sdCardWarningDialog = null;
    public DownloadViaWifiDialog wifiWarningDialog = null;
    /**
     * Each listener below is built with this activity as its argument, once per activity object,
     * and is reused for every dialog that refers to it.
     */
    public DialogInterface.OnClickListener okClickListener = new PlaylistOptionsDialogClickListener(this);
    public DialogInterface.OnCancelListener playlistDialogCancelListener = new PlaylistDialogCancelListener(this);
    DialogInterface.OnClickListener retryClickListener = new PlaylistConfirmDialogClickListener(this);
    public DialogInterface.OnCancelListener dismissListener = new MyLibraryPlaylistWifiDialogCancelListener(this);
    DialogInterface.OnClickListener negativeClickListener = new ConfirmBatchActionListener(this);
    /**
     * Created while the activity object is constructed, which Android does on the main thread, so
     * posts go to the UI thread.
     */
    protected Handler handler = new Handler();
    /**
     * Added to actionQueue in queueAction, only on the call that first connects the queue.
     */
    private ActionQueue.OnProgressListener progressListener = new MyLibraryPlayListActionProgressListener(this);
    protected HashMap<String, Boolean> pendingItems = new HashMap<>();
    /**
     * A single worker thread, so actions submitted by queueAction run one at a time in submission
     * order. onDestroy shuts it down, after which the executor rejects new submissions.
     */
    private ExecutorService actionExecutor = Executors.newSingleThreadExecutor();
    /**
     * Added to the search field in setupActionBar and removed in onDestroy, both only when
     * AdapterBrowserBase.cacheEnabled is set.
     */
    private TextWatcher searchWatcher = new SearchTextWatcher(this);

    /**
     * Default constructor.
     */
    public ActivityMyLibraryPlayList()
    {
    }

    /**
     * Left empty; per-item options come from the custom dialog built in onItemAction.
     */
    @Override
    public void onCreateContextMenu(ContextMenu aMenu, View aView, ContextMenu.ContextMenuInfo aMenuInfo)
    {
    }

    /**
     * Builds and shows the options dialog for one row. The status starts as NOT_AVAILABLE and is
     * replaced by the item's prefetch status only when the item is a PlaylistItem. That status and
     * offline mode decide which entries are enabled, checked or shown. Each entry's touch listener
     * gets its row layout and the shared selector bitmap. Example: an online PAUSED playlist shows
     * a checked offline box plus the resume row, which is otherwise hidden, with delete and rename
     * enabled.
     */
    @Override
    public void onItemAction(MediaItem item, View context)
    {
        contextMenuShown = true;
        int status = PrefetchStatus.NOT_AVAILABLE.getCode();
        LayoutInflater factory = getLayoutInflater();
        View view;
        // Use the OS default alert resources when available
        if (Build.VERSION.SDK_INT >= 14) {
            view = factory.inflate(R.layout.dialog_playlist_layout, null);
        } else {
            view = factory.inflate(R.layout.dialog_playlist_layout_non_ics, null);
        }
        // Decoded once per dialog and passed to every touch listener, so all rows use the same
        // highlight bitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.list_selector_background_reorder_dialog);
        final CheckBox offlineBox = (CheckBox) view.findViewById(R.id.checkBox1);
        final TextView deleteText = (TextView) view.findViewById(R.id.textview_delete);
        final TextView offlineText = (TextView) view.findViewById(R.id.textView_offline);
        final View CheckboxLayout = view.findViewById(R.id.CheckboxLayout);
        final View CheckboxLayoutInformation = view.findViewById(R.id.CheckboxLayoutInformation);
        final View CheckboxLayoutRename = view.findViewById(R.id.CheckboxLayoutRename);
        final View CheckboxLayoutDelete = view.findViewById(R.id.CheckboxLayoutDelete);
        final View CheckboxLayoutResume = view.findViewById(R.id.CheckboxLayoutResume);
        final TextView resume = (TextView) view.findViewById(R.id.textview_resumedownload);
        final TextView information = (TextView) view.findViewById(R.id.textview_information);
        final TextView rename = (TextView) view.findViewById(R.id.textview_rename);
        offlineText.setOnTouchListener(new OfflineCheckBoxTouchListener(this, CheckboxLayout, bitmap, offlineText, offlineBox));
        offlineBox.setOnTouchListener(new QueueCheckBoxTouchListener(this, CheckboxLayout, bitmap, offlineText, offlineBox));
        final TextView dividerdownload = (TextView) view.findViewById(R.id.textview_dividerdownload);
        resume.setOnTouchListener(new MyLibraryPlayListPrefetchRetryTouchListener(this, resume, bitmap, CheckboxLayoutResume));
        information.setOnTouchListener(new ActionTouchListener(this, information, bitmap, CheckboxLayoutInformation));
        deleteText.setOnTouchListener(new MyLibraryPlayListDeleteOptionTouchListener(this, deleteText, bitmap, CheckboxLayoutDelete));
        rename.setOnTouchListener(new ThirdActionTouchListener(this, rename, bitmap, CheckboxLayoutRename));
        // Both fields point to the same playlist: selectedItem supplies the dialog title and feeds
        // the offline actions, while updatingPlaylist feeds startUpdate.
        if (item instanceof PlaylistItem) {
            selectedItem = (PlaylistItem)item;
            updatingPlaylist = (PlaylistItem)item;
            status = updatingPlaylist.getPrefetchStatus();
        }

        if (SettingsManager.isOfflineMode(getApplicationContext())) {
            // At offline mode, only information is enabled
            offlineText.setEnabled(false);
            offlineBox.setChecked(false);
            resume.setEnabled(false);
            information.setEnabled(true);
            deleteText.setEnabled(false);
            rename.setEnabled(false);
            deleteText.setTextColor(getResources().getColor(R.color.basic_gray));
            rename.setTextColor(getResources().getColor(R.color.basic_gray));
            
        } else {
            // fromCode turns the numeric status back into the enum; a value that matches no case
            // leaves every entry as the layout inflated it.
            switch (PrefetchStatus.fromCode(status)) {
            case IN_PROGRESS_PREFETCH:
            case IN_PROGRESS_UPDATE:
                offlineText.setEnabled(true);
                offlineBox.setChecked(true);
                resume.setEnabled(false);
                information.setEnabled(true);
                deleteText.setEnabled(false);
                rename.setEnabled(false);
                deleteText.setTextColor(getResources().getColor(R.color.basic_gray));
                rename.setTextColor(getResources().getColor(R.color.basic_gray));
                break;
            // While a removal runs, the offline box is unchecked and disabled, and only
            // information stays usable.
            case IN_PROGRESS_UNPREFETCH:
                offlineText.setEnabled(false);
                offlineBox.setChecked(false);
                resume.setEnabled(false);
                information.setEnabled(true);
                deleteText.setEnabled(false);
                rename.setEnabled(false);
                deleteText.setTextColor(getResources().getColor(R.color.basic_gray));
                rename.setTextColor(getResources().getColor(R.color.basic_gray));
                break;
            // Not downloaded, or waiting for removal: the box is unchecked but enabled so the user
            // can queue the playlist, and delete and rename are allowed.
            case NOT_AVAILABLE:
            case QUEUED_FOR_UNPREFETCHING:
                offlineText.setEnabled(true);
                offlineBox.setChecked(false);
                resume.setEnabled(false);
                information.setEnabled(true);
                deleteText.setEnabled(true);
                rename.setEnabled(true);
                break;
            case PARTIALLY_PREFETCHED:
            case PAUSED:
            case ERROR:
                // Incomplete downloads can be resumed
                offlineText.setEnabled(true);
                offlineBox.setChecked(true);
                CheckboxLayoutResume.setVisibility(View.VISIBLE);
                resume.setVisibility(View.VISIBLE);
                dividerdownload.setVisibility(View.VISIBLE);
                resume.setEnabled(true);
                information.setEnabled(true);
                deleteText.setEnabled(true);
                rename.setEnabled(true);
                break;
            // Downloaded or waiting in a queue: the box is checked and enabled, and resume stays
            // disabled.
            case COMPLETELY_PREFETCHED:
            case QUEUED_FOR_PREFETCHING:
            case QUEUED_FOR_UPDATING:
                offlineText.setEnabled(true);
                offlineBox.setChecked(true);
                resume.setEnabled(false);
                information.setEnabled(true);
                deleteText.setEnabled(true);
                rename.setEnabled(true);
                break;
            default:
                break;
            }
        }
                  
        // API 14 and later use the Holo Light theme; earlier versions force the inverse background
        // instead. Both builders use the context returned by refreshNpStatus, and both take the
        // title from selectedItem.
        if( Build.VERSION.SDK_INT >= 14 ) {
        dialog = new AlertDialog.Builder(refreshNpStatus(),AlertDialog.THEME_HOLO_LIGHT )
        .setTitle(selectedItem.getName())
        .setView(view)
        .create();
        } else {
        dialog = new AlertDialog.Builder(refreshNpStatus())
        .setTitle(selectedItem.getName())
        .setInverseBackgroundForced(true)
        .setView(view)
        .create();
        }
        // Cleared before the dialog appears, so no option recorded from an earlier dialog is still
        // set when this one opens.
        pendingOption = optionNone;
        dialog.show();
        
    }

    @Override
    public boolean onKeyEvent(View aView, int aKeyCode, KeyEvent aEvent)
    {
        return handleKey( aView, aKeyCode, aEvent );
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void initResources() 
    {
        defaultIconRes = R.drawable.def_plst_large_ico;
        titleRes = R.string.MYLIB_CATEGORY_PLAYLISTS_TXT;
        emptyTextRes = R.string.LST_NO_PLAYLIST_TXT;
        // onItemLongClick below returns false, so this listener consumes no long press.
        itemLongClickListener = this;
      
    }
    
    /**
     * Code to use in case of success
     * @param result operation result
     */
    @Override
    protected void onRequestSucceeded(OperationResult result) {
        // Logs the result status and then passes the result to the base class unchanged.
        Logger.debug("doDispatchRequest("+result.status+")", this);
        super.onRequestSucceeded(result);
        
    }
    
    /**
     * Listener for container prefetched event.
     */
    @Override
    public void onContainerPrefetched(PrefetchItemContainer container)
    {
        // Prefetch callbacks do their UI work through runOnUiThread, so they may arrive on any
        // thread; a finished download reloads the screen.
        runOnUiThread(new ActivityReloadRunnable(this));
    }
    
    /**
     * Listener for queue start.
     */
    @Override
    public void onQueueStarted()
    {
        Logger.debug("#### ActivityMyLibraryPlayList - onQueueStart");
    }
    
    /**
     * Listener for container error.
     */
    @Override
    public void onContainerError(PrefetchItemContainer container, PrefetchErrorCode error)
    {
        Logger.debug("#### ActivityMyLibraryPlayList - onError " + error);
        // After logging, the error is handled only by posting ActivityUpdateRunnable; neither the
        // container nor the error code is inspected.
        runOnUiThread(new ActivityUpdateRunnable(this));
    }
    
    /**
     * Listener for network status change.
     */
    @Override
    public void onStoreEmptied()
    {
        Logger.debug("#### ActivityMyLibraryPlayList - onNetworkStatusChanged");
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void onPageDeselected(int aPageIndex) {
        Logger.debug("onDataLoadListener("+aPageIndex+")", this);
        // The superclass step runs only when toastHelper.isBasic accepts the context from
        // refreshNpStatus, but the refresh-complete task is posted in every case.
        if(toastHelper.isBasic(refreshNpStatus()))
        {
            super.onPageDeselected(aPageIndex);
        }
        
        runOnUiThread(new ListRefreshCompleteRunnable(this));
        
        // With zero items the empty view is set up, the loading indicator hidden, the sweep button
        // handled by resetShortcutIcon and the empty state updated.
        if (getItemCount() == 0) {
            setupEmptyView();
            hideLoadingIndicator();
            resetShortcutIcon();
            updateEmptyState();
            // Hide the search field when the list is empty
            if (AdapterBrowserBase.cacheEnabled) {
                searchEditText.setVisibility(View.GONE);
            }
           
        }
    }
    
    /**
     * Listener for track prefetch start.
     */
    @Override
    public void onContainerMessage(PrefetchItemContainer container, String message)
    {
        Logger.debug("#### ActivityMyLibraryPlayList - onTrackPrefetchStart");
    }
    
    /**
     * Listener for device activation progress.
     */
    @Override
    public void onActivationStatusChanged(DeviceActivationStatus ds)
    {
        Logger.debug("#### ActivityMyLibraryPlayList - onDeviceRegistrationProgress");
    }
    
    /**
     * Listener for container removed event.
     */
    @Override
    public void onContainerRemoved(PrefetchItemContainer container)
    {
        // Removal of a container posts ActivityRefreshRunnable; the remove-message callback below
        // does nothing.
        runOnUiThread(new ActivityRefreshRunnable(this));
    }
    
    /**
     * Listener for container removed message event.
     */
    @Override
    public void onContainerRemoveMessage(PrefetchItemContainer container, String message)
    {
    }

    /**
     * Asks the user to confirm releasing the playlist from offline music.
     */
    final void showOfflineReleaseDialog() 
    {
        // The OK button goes to DeletePlaylistConfirmListener and the cancel button to the
        // release-offline cancel listener, both bound to this activity.
        AlertDialog.Builder releaseMessage =  new AlertDialog.Builder(refreshNpStatus());
		releaseMessage.setTitle(com.draratro.snei.mu.phone.R.string.UPGRDE_TIP_NOTICE_TXT)
		.setMessage(com.draratro.snei.mu.phone.R.string.RELEASE_FROM_OFFLINE_MUSIC_DESC_TXT)
		.setPositiveButton(com.draratro.snei.mu.phone.R.string.OK_BUTTON_TXT, new DeletePlaylistConfirmListener(this))
		.setNegativeButton(com.draratro.snei.mu.phone.R.string.CANCEL_BUTTON_TXT, new MyLibraryPlaylistReleaseOfflineCancelClickListener(this));
		releaseMessage.create().show();
    }
    
  /**
   * Loads the selected playlist's information through artistStoryLoader. The data-load listener is
   * created once and reused, and nothing happens unless selectedItem is a PlaylistItem. The query
   * asks for range 0 to 1 by the playlist's GUID. playlistInfo gets the duration text and the
   * listener before execute, so results reach that listener.
   */
  final void enqueueOfflineDownload() 
  {
      if (artistStoryListener == null) {
          artistStoryListener = new PlaylistEventAdapter(this);
      }
      if (selectedItem instanceof PlaylistItem) {   
          showLoadingInfo(7);
          ActionParamBrowserBase param = new TrackByGuidParam(selectedItem.getGuid());
          param.setRange(0, 1);
          playlistInfo.setLength(((PlaylistItem)selectedItem).getDurationText());
          playlistInfo.setDataLoadListener(artistStoryListener);
          artistStoryLoader.setActionParam(param);
          artistStoryLoader.execute();
      }
  }    

    /**
     * Adds the selected playlist to, or removes it from, the offline download queue.
     */
    final void toggleOfflineDownload() 
    {
        // The analytics event is sent on every call, before the null checks below.
        AnalyticsTracker.trackEvent(getApplicationContext(), "OFFLINE_DOWNLOAD : MOBILE","DOWNLOAD : MOBILE", "OFFLINE_DOWNLOAD : MOBILE" , 0, true,null,0);
        // Fetched fresh from the application each time; if it or selectedItem is null, the method
        // only logs.
        prefetchHelper = ((QriocityMusicApplication)getApplicationContext()).getPrefetchHelper();

        if (selectedItem != null && prefetchHelper != null) {
            PrefetchItemContainer container;
            try {
                if(!offlineQueued) { // queue the playlist for prefetch
                    // Activation is checked both outside and inside the try, and activateDevice is
                    // called only when both checks find the device inactive. Each activation
                    // failure dismisses the wait dialog, reports its own error (codes 4119 and
                    // 4112 go through ErrorBroadcaster) and returns before storage is checked.
                    if(!prefetchHelper.isDeviceActivated())
                    {
                        runOnUiThread(new ShowPleaseWaitMessageTask(this));
                        try
                        {
                            if(!prefetchHelper.isDeviceActivated())
                            {
                                prefetchHelper.activateDevice();
                            }

                        } catch (SodaPrefetchServiceRuntimeException e) {
                            runOnUiThread(new DismissProgressDialogFirstTask(this));
                            Logger.debug("Error while adding container");
                            SyncErrorNavigator.showPrefetchError(e);
                            return;
                        }
                        catch (SodaIllegalArgumentRuntimeException e)
                        {
                            runOnUiThread(new DismissProgressDialogSecondTask(this));
                            ErrorBroadcaster.sendErrorBroadcast(ActivityMyLibraryPlayList.this, 4119, false);
                            return;
                        }
                        catch (SodaIllegalModeStateRuntimeException e)
                        {
                            runOnUiThread(new DismissProgressDialogThirdTask(this));
                            SyncErrorNavigator.showIllegalModeError(e);
                            return;
                        }
                        catch (SodaNetworkRuntimeException e)
                        {
                            runOnUiThread(new DismissProgressDialogFourthTask(this));
                            ErrorBroadcaster.sendErrorBroadcast(ActivityMyLibraryPlayList.this, 4112, false);
                            return;
                        }

                        // After activation the message switches to the activating-offline text; a
                        // device that was already active gets the please-wait message instead.
                        runOnUiThread(new ShowActivatingOfflineMessageTask(this));
                    }
                    else
                    {
                        runOnUiThread(new ShowPleaseWaitMessageTwoTask(this));
                    }

                    Logger.debug("#### offline_available - Start to add to Queue " + ((PlaylistItem)selectedItem).getGuid(), this);

                    // The enqueue itself happens inside checkStorageSpace, which may show a
                    // warning or error instead; the next log line runs in either case.
                    checkStorageSpace();

                    Logger.debug("#### offline_available - Added to Queue " + ((PlaylistItem)selectedItem).getGuid(), this);

                } else {
                    Logger.debug("#### offline_available - Start to remove from Queue " + ((PlaylistItem)selectedItem).getGuid(), this); 
                    // Removal path: an UNPREFETCH container for the playlist's GUID is added after
                    // the queue is started, the same order used by startPrefetch and startUpdate.
                    container = new PrefetchItemContainer(TaskType.UNPREFETCH, ContainerType.PLAYLIST, ((PlaylistItem)selectedItem).getGuid());
                    prefetchHelper.startQueue();
                    prefetchHelper.addContainer(container);
                    Logger.debug("#### offline_available - Removed from Queue " + ((PlaylistItem)selectedItem).getGuid(), this); 
                    offlineQueued = false;
                    runOnUiThread(new ShowPlaylistDeletedToastTask(this));


                }
                // Reached after either branch when nothing was thrown; the list refresh is posted
                // to the UI thread.
                notifyListChanged();

            } catch (SodaPrefetchServiceRuntimeException e) {
                Logger.debug("Error while adding container");
                runOnUiThread(new DismissDialogFirstTask(this));
                SyncErrorNavigator.showPrefetchError(e);
            } catch (SodaNoStorageRuntimeException e) {
                runOnUiThread(new DismissDialogSecondTask(this));
                ErrorBroadcaster.sendErrorBroadcast(this, 4142, false);
            } catch (SodaIllegalArgumentRuntimeException e) {
                runOnUiThread(new DismissDialogThirdTask(this));
                ErrorBroadcaster.sendErrorBroadcast(ActivityMyLibraryPlayList.this, 4119, false);
            } catch (SodaIllegalModeStateRuntimeException e) {
                runOnUiThread(new DismissDialogFourthTask(this));
                SyncErrorNavigator.showIllegalModeError(e);
            }
        } else { 
            Logger.debug("DataObject is null");
        }
    }

    /**
     * This method is used to show the warning message accordingly based on the available Sd card space
     */
    private void checkStorageSpace()
    {
        // Defaults to 0 when unset, and 0 keeps the mid-range warning on. Example: with 250 MB
        // free and the preference at 0, the playlist dialog is shown and nothing is queued; with
        // any other value the method goes straight to the network check.
        int storageWarning = BrowserPrefs.getInt(this.getApplicationContext(), "PREF_FILE_BROWSER", "KEY_WARNING_SD_SIZE_CHECKBOX", 0);
       // Free space is read again for each comparison. Above 300 MB the download starts if the
       // network check passes; exactly 300 falls into the middle band.
       if(StorageInfo.getAvailableMegabytes()>300L)
       {
           
           if(checkNetworkAllowed())
           {
               startPrefetch();
           }
           
       }// Between 200 and 300: warn the user unless the warning was turned off
       else if(StorageInfo.getAvailableMegabytes()>200L && StorageInfo.getAvailableMegabytes()<=300L)
       {
           
           if(storageWarning==0 )
           {
               runOnUiThread(new ShowPlaylistDialogTask(this));
           }
           else
           {
               if(checkNetworkAllowed())
               {
                   startPrefetch();
               }
               
           }
       }
       
       else if(StorageInfo.getAvailableMegabytes()<=200L)
       {
           // At 200 MB or less nothing is queued and error code 4168 is broadcast.
           ErrorBroadcaster.sendErrorBroadcast(this, 4168, false);
       }
    }

    /**
     * This method is used to show warning dialog accordingly based on the Network Type and DownloadViaWifiONly settings.
     * @return boolean true if network is allowed. Else false
     */
    final boolean checkNetworkAllowed()
    {
        // Starts true; only the one combination checked below turns it false.
        boolean result = true;
        boolean wifiEnabled    = false;
        boolean mobileEnabled  = false;
        // Do not download over a mobile network if download via Wi-Fi only is set and Wi-Fi is not connected.
        ConnectivityManager connMgr = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        // Without the service both flags stay false, so the condition below fails and the download
        // is allowed.
        if (connMgr != null) {
            wifiEnabled = NetworkUtil.isNetworkConnected(connMgr, ConnectivityManager.TYPE_WIFI);
            // A WiMAX connection counts as mobile here.
            mobileEnabled = NetworkUtil.isNetworkConnected(connMgr, ConnectivityManager.TYPE_MOBILE) ||
                            NetworkUtil.isNetworkConnected(connMgr, ConnectivityManager.TYPE_WIMAX);
        }
        int count = BrowserPrefs.getInt(this.getApplicationContext(), "PREF_FILE_BROWSER", "KEY_WARNING_DOWNLOAD_VIA_WIFI_CHECKBOX",0);
        // Example: Wi-Fi off, mobile on and the Wi-Fi-only setting on give false; with the
        // preference at 0 the batch dialog is shown too, otherwise false comes back silently. With
        // Wi-Fi connected the result is true whatever the setting.
        if(!wifiEnabled && mobileEnabled && SettingsManager.isDownloadViaWifiOnly(getApplicationContext()))
        {
            if(count==0)
            {   
                runOnUiThread(new ShowBatchDialogTask(this));
            }
            
            result = false;
        }
        
        return result;
    }

    /**
     * This method is used to interact with PrefetchHelper to start prefetching of tracks
     */
    final void startPrefetch()
    {
        // Casts selectedItem to PlaylistItem and uses prefetchHelper as last stored, so callers
        // must set both first, as toggleOfflineDownload does before it gets here.
        PrefetchItemContainer container = new PrefetchItemContainer(TaskType.PREFETCH, ContainerType.PLAYLIST, ((PlaylistItem)selectedItem).getGuid());
        prefetchHelper.startQueue();
        prefetchHelper.addContainer(container);
    }

    /**
     * This method is used to update existing container at offline view if there is an update.
     */
    private void startUpdate() 
    {
        // Uses updatingPlaylist, set when the options dialog opened, rather than selectedItem.
        PrefetchItemContainer container = new PrefetchItemContainer(TaskType.UPDATE, ContainerType.PLAYLIST, updatingPlaylist.getGuid());
        prefetchHelper.startQueue();
        prefetchHelper.addContainer(container);
    }

    /**
     * This method is used notify the adapter of the change in datasource (offline).
     */
    private void notifyListChanged() 
    {
        runOnUiThread(new RefreshPlaylistsTask(this));
    }

    /**
     * Activates the device if needed and then starts updating the selected playlist.
     */
    final void syncOfflineStatus() 
    {
        // Same two-step activation check as toggleOfflineDownload, but activation failures report
        // and return without dismissing any dialog.
        prefetchHelper = ((QriocityMusicApplication)getApplicationContext()).getPrefetchHelper();
        try
        {
            if(!prefetchHelper.isDeviceActivated())
            {
                runOnUiThread(new ActivatingOfflineToastRunnable(this));
                try
                {
                    if(!prefetchHelper.isDeviceActivated())
                    {
                        prefetchHelper.activateDevice();
                    }

                }  catch (SodaPrefetchServiceRuntimeException e) {
                    Logger.debug("Error while adding container");
                    SyncErrorNavigator.showPrefetchError(e);
                    return;
                   
                }
                catch (SodaIllegalArgumentRuntimeException e)
                {
                    ErrorBroadcaster.sendErrorBroadcast(ActivityMyLibraryPlayList.this , 4119, false);
                    return;
                    
                }
                catch (SodaIllegalModeStateRuntimeException e)
                {
                    SyncErrorNavigator.showIllegalModeError(e);
                    return;
                    
                }
                catch (SodaNetworkRuntimeException e)
                {
                   
                    ErrorBroadcaster.sendErrorBroadcast(ActivityMyLibraryPlayList.this , 4112, false);
                    return;
                }

            }
            // The please-wait and download-resumed messages are posted whether or not
            // checkNetworkAllowed lets startUpdate run.
            runOnUiThread(new PleaseWaitToastRunnable(this));
            if(checkNetworkAllowed()) 
            {    
                startUpdate();
            }
            runOnUiThread(new DownloadResumedRunnable(this));

        }   catch (SodaPrefetchServiceRuntimeException e) {
            Logger.debug("Error while adding container");
            runOnUiThread(new DismissDialogRunnable(this));
            SyncErrorNavigator.showPrefetchError(e);
            
        }
        catch (SodaNoStorageRuntimeException e)
        {
            runOnUiThread(new DismissProgressRunnable(this));
            ErrorBroadcaster.sendErrorBroadcast(ActivityMyLibraryPlayList.this , 4142, false);
            
        }
        catch (SodaIllegalArgumentRuntimeException e)
        {
            runOnUiThread(new DismissWaitRunnable(this));
            ErrorBroadcaster.sendErrorBroadcast(ActivityMyLibraryPlayList.this, 4119, false);
            
        }
        catch (SodaIllegalModeStateRuntimeException e)
        {
            runOnUiThread(new DismissAlertRunnable(this));
            SyncErrorNavigator.showIllegalModeError(e);
            
        }
      
    }  


    /**
     * Resets the player state when the given playlist is the one currently playing.
     */
    void playPreviewCover(MediaItem item) {
        // Acts only while the player service is in the foreground. The connection is taken from
        // PlayerSettings once and kept; bindService with BIND_AUTO_CREATE creates the service if
        // needed, and the binder is read only when binding succeeds.
        if (PlayerService.isForeground()) {
            if (mPlayerConnection == null) {
                mPlayerConnection = PlayerSettings.getInstance().getPlayerState();
            }
            Intent intent = new Intent(getApplicationContext(), PlayerSettings.getInstance().getServiceClass());
            Logger.debug("onResume > Player bindService is completed ...", this);
            if (getApplicationContext().bindService(intent, mPlayerConnection,
                    Context.BIND_AUTO_CREATE)) {
                mPlayerBinder = mPlayerConnection.getService();
            }
            // Matches by name: only when the player's collection name equals this playlist's name
            // is playback stopped, the collection cleared with -1 and nulls, the service reset and
            // the default cover put on the shortcut. The item must be a PlaylistItem for the cast.
            if (mPlayerBinder != null && item != null && mPlayerBinder.getCollectionName().equals(((PlaylistItem)item).getName())) {
                mPlayerBinder.stop();
                mPlayerBinder.setTrackCollection(-1,
                        null, false, false, 0,
                        null, null, false, false);
                // Show the default cover art in the shortcut
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.com_default_coverart_ico);
                mPlayerBinder.resetPlayerService();
                updateShortcutArtwork(bitmap);
            }
        }
    }

    /**
     * Shows the progress dialog with the given message, creating it on first use.
     */
    final void showProgressDialog(int messageRes) {
        // The first call creates and shows the dialog with an empty title; later calls reuse it,
        // change the message and show it again only if it was dismissed. onStop dismisses it but
        // keeps the object.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(refreshNpStatus(), "", getString(messageRes));
        } else {
            progressDialog.setMessage(getString(messageRes));
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Shows the dialog for renaming the selected playlist.
     */
    protected void showRenameDialog() {
        AlertDialog renameDialog = new AlertDialog.Builder(refreshNpStatus()).create();
        // May be null, in which case the soft keyboard is not forced open.
        inputMethodManager = QriocityMusicApplication.inputMethodManager;
        View renameView = LayoutInflater.from(refreshNpStatus()).inflate(R.layout.playlist_rename, null);
        // Relies on playlist_rename having the EditText as its first child and the CheckBox as its
        // second.
        LinearLayout layout = (LinearLayout) renameView;
        EditText nameEdit = (EditText) layout.getChildAt(0);
        CheckBox offlineBox = (CheckBox) layout.getChildAt(1);
        // The box starts checked for any status other than not available, queued for removal or
        // being removed. Example: PAUSED gives a checked box, QUEUED_FOR_UNPREFETCHING an
        // unchecked one.
        PrefetchStatus status = OfflineCacheCheckUtil.getPlaylistPrefetchStatus(getApplicationContext(), selectedItem.getGuid());
        if (!status.equals(PrefetchStatus.NOT_AVAILABLE)
                && !status.equals(PrefetchStatus.QUEUED_FOR_UNPREFETCHING)
                && !status.equals(PrefetchStatus.IN_PROGRESS_UNPREFETCH)) {
            offlineBox.setChecked(true);
        } else {
            offlineBox.setChecked(false);
        }
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        nameEdit.setText(selectedItem.getName());
        renameDialog.setTitle(R.string.OPTIONS_MENU_RENAME_PLAYLIST_TXT);
        renameDialog.setView(renameView);
        // The OK button and the key listener both get the same name field, box and starting
        // status, so either path sees the same state.
        renameDialog.setButton(getString(R.string.OK_BUTTON_TXT),
                new RenamePlaylistClickListener(this, nameEdit, offlineBox, status));
        renameDialog.setButton2(getString(R.string.CANCEL_BUTTON_TXT), new CancelRenameDialogListener(this, renameDialog));
        renameDialog.setOnKeyListener(new RenamePlaylistKeyListener(this, nameEdit, offlineBox, status));
        nameEdit.addTextChangedListener(new PlaylistNameWatcher(this, renameDialog));
        renameDialog.show();
    }

    /**
     * Asks the user to confirm deleting the selected playlist.
     */
    protected void showDeleteDialog() {
        // OK goes to PlaylistDeleteClickListener; cancel reuses the rename dialog's cancel
        // listener, bound here to the delete dialog.
        AlertDialog deleteDialog = new AlertDialog.Builder(refreshNpStatus()).create();
        deleteDialog.setTitle(R.string.DELETE_TXT);
        deleteDialog.setMessage(getString(R.string.DELETE_PLAYLIST_TXT));
        deleteDialog.setButton(getString(R.string.OK_BUTTON_TXT), new PlaylistDeleteClickListener(this));
        deleteDialog.setButton2(getString(R.string.CANCEL_BUTTON_TXT), new CancelRenameDialogListener(this, deleteDialog));
        deleteDialog.show();
    }

    /**
     * Runs the given action on the executor, creating the action queue on first use.
     */
    protected void queueAction(ActionItem item) {
        // A new lock and flag are made on each call and shared only with the listener and runnable
        // created here. If the queue already exists the flag stays true; otherwise it starts false
        // and the same pair goes to ConnectedListener while the queue connects. Only the first
        // call connects and adds the progress listener; every action goes to the single-thread
        // executor.
        Object lock = new Object();
        AtomicBoolean queueReady = new AtomicBoolean(true);
        if (actionQueue == null) {
            queueReady.set(false);
            actionQueue = ActionHandler.connect(getApplicationContext(), new ConnectedListener(this, queueReady, lock));
            actionQueue.addProgressListener(progressListener);
        }
        actionExecutor.execute(new WaitAndRunActionRunnable(this, queueReady, lock, item));
    }
    
    @Override
    public void onItemSelected(MediaItem aItem) {
    }

    @Override
    public void setSuppressed(boolean suppressed) {
        // Stores the value unchanged; true makes updateTabBrowser, and so onItemClick, suppress
        // the superclass.
        clickable = suppressed;
    }

    @Override
    protected void initLoaders() {
        // Same loader key, browse type and 0 to 100 range that refresh uses when it rebuilds the
        // loader.
        listLoader = getOrCreateLoader("ACTIVITY_MY_LIBRARY_PLAYLIST", BrowseType.MYLIB_PLAYLIST);
        if (listLoader != null) {
            ActionParamPlayListQuery query = new ActionParamPlayListQuery();
            query.setRange(0, 100);
            listLoader.setActionParam(query);
        }
        // A separate session for playlist information whose results go to playlistInfo;
        // playlistInfo stays null when no session is returned.
        artistStoryLoader = BrowserFactory.getInstance().createBrowseSession(this);
        if (artistStoryLoader != null) {
            playlistInfo = (SummaryAdapter) AdapterFactory.getInstance()
                    .createAdapter(getApplication(), null, BrowseType.PLAYLIST_INFORMATION);
            artistStoryLoader.setListener(playlistInfo);
        }
    }

    @Override
    public int onComplete() {
        return R.id.item_mylibrary;
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem aMenuItem) 
    {
        // Returns true for every item, so context menu selections are reported as handled with no
        // action taken.
        return true;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown lets queued actions finish but accepts no new ones.
        actionExecutor.shutdown();
        if (AdapterBrowserBase.cacheEnabled) {
            searchEditText.removeTextChangedListener(searchWatcher);
        }
    }
    
    @Override
    public void onItemClick(AdapterView aAdapterView, View aView, int aIndex, long aId) {
        // Reads the row from the loader's adapter at the tapped index; it must be a PlaylistItem.
        // The superclass suppression state follows clickable before the track list opens.
        selectedPlaylist = (PlaylistItem)listLoader.getListener().getItem(aIndex);
        if (updateTabBrowser()) {
            super.setSuppressed(true);
        } else {
            super.setSuppressed(false);
        }
        super.openChildActivity(ActivityMyLibraryPlayListTrack.class, aIndex);
    }
    
    @Override
    public boolean onItemLongClick(AdapterView aAdapterView, View aView, int aIndex, long aId) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The listener is removed here and added again in onResume, so the registration lasts from
        // resume to pause.
        prefetchHelper = ((QriocityMusicApplication)getApplicationContext()).getPrefetchHelper();
        if (prefetchHelper != null)
        {
            Logger.debug("#### onPause - Removing Listener");
            prefetchHelper.removePrefetchListener(this);
        }
        if (AdapterBrowserBase.cacheEnabled && searchEditText != null) {
            // Clears any typed search text when leaving the screen.
            searchEditText.setText("");
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
         // The loading indicator is shown only online.
         if (!SettingsManager.isOfflineMode(getApplicationContext())) {
                   findViewById(R.id.loading_indicator).setVisibility(View.VISIBLE);
            } 
         Logger.debug("#### onResume - refresh()", this);
          // Reloads the list on each resume, before the prefetch listener is added again.
          refresh();
          {
        
          prefetchHelper = ((QriocityMusicApplication) getApplicationContext()).getPrefetchHelper();
        
          if (prefetchHelper != null) {
                  Logger.debug("#### onResume - Adding Listener", this);
                  prefetchHelper.addPrefetchListener(this);
          }
          }
    }
    
    @Override
    public void onStop() {
        super.onStop();
        if(actionQueue!=null && actionQueue.isRunning())
        {
            // The action queue is stopped only if it is running.
            actionQueue.stop();
        }
        if (progressDialog!=null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // cachedBitmap is static, so this also clears it for any other instance of the screen.
        if(cachedBitmap!=null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        // With the search layout, the search text is cleared and the list adapter reset; this
        // reads listLoader without a null check, so the loader must exist by now.
        if (AdapterBrowserBase.cacheEnabled) {
            if (searchEditText != null) {
                searchEditText.setText("");
            }
            ((AdapterBrowserBase)listLoader.getListener()).reset();
        }
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        setupSweepButton();
        ((AdapterBrowserBase)currentLoader).setLoadingListener(this);
        sModeChangeRequested = false;
        QriocityMusicApplication applicationContext = (QriocityMusicApplication)getApplicationContext();
        // When offline mode is on but the app still marks the network as ready, the flag is
        // cleared and the offline layer is shown in the action bar.
        if (SettingsManager.isOfflineMode(getApplicationContext()) && applicationContext.isNetworkReady()) {
            applicationContext.setNetworkReady(false);
            View vOffLine = findViewById(R.id.actionbar_offline_layer);
            if(vOffLine != null) {
                vOffLine.setVisibility(View.VISIBLE);
            }
        }
        
        if (AdapterBrowserBase.cacheEnabled) {
            View searchEditTextView = findViewById(R.id.searchEditText);
            // The field is set only when the view is a MyLibraryEditText, so the touch, text and
            // Enter-key listeners are attached only then.
            if (searchEditTextView instanceof MyLibraryEditText) {
                searchEditText = (MyLibraryEditText)searchEditTextView;
            }

            if (searchEditText != null) {

                searchEditText.setOnTouchListener(new ShowSoftInputOnTouchListener(this));
                searchEditText.addTextChangedListener(searchWatcher);
                searchEditText.setOnKeyListener(new MyLibraryPlayListSearchEnterKeyListener(this));
            }
        }
        // The no-playlist text goes to the adapter's empty view; a view that is not a TextView is
        // passed as null.
        View noContentTxtView = findViewById(R.id.no_content_text);
        TextView noContentTxtTextView = null;
        if (noContentTxtView instanceof TextView) {
            noContentTxtTextView = (TextView)noContentTxtView;
        }
        ((AdapterBrowserBase) currentLoader).setEmptyView(noContentTxtTextView, getResources()
                .getString(R.string.LST_NO_PLAYLIST_TXT));
    }

    @Override
    public void resetShortcutIcon() {
        // Only an empty list sets up the empty view and hides the sweep button; a non-empty list
        // leaves both as they are.
        if (isListEmpty()) {
            setupEmptyView();
            hideViewById(R.id.button_sweep);
        }
    }
    
    @Override
    protected void setupContentViews() {
        // The incremental-search layout is used only when AdapterBrowserBase.cacheEnabled is set,
        // matching the search field wiring in setupActionBar.
        if (AdapterBrowserBase.cacheEnabled) {
            setContentView(R.layout.browser_my_library_top_list_incremental_search);
        } else {
            setContentView(R.layout.browser_my_library_top_list);
        }
    }
    
    public void refresh() 
    {
        // The list is disabled before the new query starts.
        runOnUiThread(new DisableListViewTask(this));

        // A new loader is created on every refresh, and currentLoader is switched to its adapter.
        // The query asks for range 0 to 100, as in initLoaders.
        listLoader = getOrCreateLoader("ACTIVITY_MY_LIBRARY_PLAYLIST", BrowseType.MYLIB_PLAYLIST);
        
        ActionParamPlayListQuery params = new ActionParamPlayListQuery();
        params.setRange(0, 100);

        
        Logger.debug("refresh(): mAction is null? "+(listLoader==null), this);
        if(listLoader != null) {
            // currentLoader now points at the new loader's adapter, which setupActionBar later
            // casts to AdapterBrowserBase.
            currentLoader = (AdapterBrowserBase)listLoader.getListener();
            listLoader.setActionParam(params);
        
            if (currentLoader != null) {
                // The prefetch panel refresh is posted, the tab browser resolved and the query
                // run; showErrorOrLoading is called right after execute.
                runOnUiThread(new RefreshPrefetchPanelTask(this));
                resolveTabBrowser();
                listLoader.execute();
                showErrorOrLoading();
            }
        }
    }

    @Override
    public void onQueueStopped() {
        Logger.debug("#### ActivityMyLibraryPlayList - onQueueStop");
        prefetchService = ((QriocityMusicApplication)getApplication()).getPrefetchHelper();
        // getPrefetchMode() must differ from the offline-mode flag. Online, a refresh needs
        // prefetch mode true; offline, it needs false.
        if( prefetchService.getPrefetchMode() == !SettingsManager.isOfflineMode(this)) {
        // SkipOnceRefreshRunnable is posted only when the condition holds; any other combination
        // only logs.
        runOnUiThread(new SkipOnceRefreshRunnable(this));
        }
    }

	@Override
	public boolean updateTabBrowser() {
		// Returns clickable, which onItemClick reads to choose the superclass suppression state.
		return clickable;
	}
}
