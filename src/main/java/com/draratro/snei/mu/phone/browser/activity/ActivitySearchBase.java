/*
 * Shared base for search result screens: it wires up the list adapter, the optional search box and
 * the list view, and shows option dialogs for tracks and releases. A subclass creates listLoader
 * in initLoaders() and sets icon ids in setResourceIds(); setupActionBar() then takes the adapter
 * from the loader, registers this activity for item, action, data-load and count callbacks, and
 * binds the adapter to the list view. Screen-to-screen state travels as intent extras: DataObject,
 * SEARCH_KEY and IS_MYLIB are read here and written again by buildIntent(). The first, second and
 * third mode flags decide which source flags loadPlaylistCreate() sets on PlaylistSelectionDialog.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draratro.snei.mu.middleware.soda.api.event.LibraryActionItem;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.dialog.PlaylistSelectionDialog;

public abstract class ActivitySearchBase extends ActivityBrowserBase implements DataCallback ,
        ViewClickListener ,
        TabChangeListener
{
    /**
     * Taken from listLoader's listener in setupActionBar() and null until that runs.
     */
    protected com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase listAdapter = null;
    /**
     * Used by setupActionBar() for setHasMore(), by setTitleText() to pick the subtitle, and by
     * buildIntent() for the IS_MYLIB extra.
     */
    protected boolean myLibrary = false;
    protected boolean reloading = false;

    com.draratro.snei.mu.phone.browser.adapter.PlaylistChooserAdapter playlistCreateModel;

    protected AdapterView.OnItemLongClickListener itemLongClickListener = null;

    protected AbsListView.OnScrollListener scrollListener = null;

    protected TabChangeListener actionListener = null;

    /**
     * When not null, cancelTask() is called on it in onDestroy().
     */
    com.draratro.snei.mu.phone.browser.dialog.PlaylistSelectionDialog playerManager;

    /**
     * Playlist loader obtained in loadPlaylistCreate(); it can be null if getOrCreateLoader()
     * returns null.
     */
    com.draratro.snei.mu.phone.browser.cache.BrowseSession artistParams;

    protected String searchKey = null;

    /**
     * Mode flags used by loadPlaylistCreate(): the first one found true, in the order first,
     * second, third, is applied and cleared, and the others are left unchanged.
     */
    private boolean firstMode = false;

    public boolean secondMode = false;

    public boolean thirdMode = false;

    /**
     * Created on the first options dialog in showReleaseMenu() and reused for every later one.
     */
    private DialogInterface.OnClickListener optionsClickListener = null;

    /**
     * -1 means "not set"; setupActionBar() skips the adapter call for any icon id still at -1.
     */
    protected int emptyTextRes = -1;

    protected int largeIconRes = -1;

    protected int iconRes = -1;

    protected int titleRes = -1;

    public String shuffleLaunchedMessage = "Shuffle All Songs Is Launched";

    /**
     * Registered as the playlist adapter's data-load listener in loadPlaylistCreate().
     */
    private PageChangeListener playlistCreateListener = new SearchBasePlaylistCreateListener(
            this);

    com.draratro.snei.mu.phone.browser.dialog.PlaylistNameDialog playlistNameDialog = null;

    /**
     * Set from the item's isSelected() by both menu methods and written to the debug log.
     */
    boolean myLibrarySearch = false;
    
    com.draratro.snei.mu.phone.browser.util.SubscriptionChecker networkHelper = com.draratro.snei.mu.phone.browser.util.SubscriptionChecker
            .getInstance();

    @Override
    protected void readDataObjectExtra() {
        // Reads the serialized DataObject extra, so dataObject is null when the intent has none.
        dataObject = this.getIntentDataObject();

    }

    @Override
    protected Intent buildIntent(Class c, MediaItem item) {

        // Adds the same three extras that getIntentDataObject(), loadSlideAnimations() and
        // updateTabBrowser() read, so the next search screen receives the item, the key and the
        // library flag.
        Intent intent = super.buildIntent(c, item);
        intent.putExtra("DataObject", item);
        intent.putExtra("SEARCH_KEY", searchKey);
        intent.putExtra("IS_MYLIB", myLibrary);

        return intent;
    }

    /**
     * Empty here: a selection does nothing unless a subclass overrides this method.
     */
    @Override
    public void onItemSelected(MediaItem item) {
    }

    @Override
    public void onViewClicked(View view) {
    }

    @Override
    public void onTabChanged(int position) {
        this.showRetryDialog(position);

    }

    /**
     * This function sets the resource ids used by the screen.
     * 
     * @param void
     * @return void
     * @throws none
     */
    protected abstract void setResourceIds();

    /**
     * This function sets up the title, the adapter, the search box and the list view.
     * 
     * @param void
     * @return void
     * @throws none
     */
    @Override
    protected void setupActionBar() {

        // titleRes is set before setResourceIds(), so a subclass may replace it there. The scroll
        // and tab listeners are set to this activity first and may be cleared by setResourceIds();
        // ActivitySearchCommonBase does this, so setCountChangeListener() below receives null for
        // those screens.
        titleRes = R.string.SRCH_TOP_KEY_TXT;
        scrollListener = (AbsListView.OnScrollListener)this;
        actionListener = (TabChangeListener)this;
        TextView searchBox;
        this.setResourceIds();
        this.setTitleText(titleRes);
        // listLoader must already exist. Subclasses create it in initLoaders().
        listAdapter = (com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase)listLoader.getListener();
        // Starts from myLibrary; ActivitySearchCommonBase sets it to true later, before it loads
        // library results.
        listAdapter.setHasMore(myLibrary);
        listAdapter.setItemClickListener((DataCallback)this);
        listAdapter.setItemActionListener((ViewClickListener)this);
        listAdapter
                .setDataLoadListener((PageChangeListener)this);
        listAdapter.setCountChangeListener(actionListener);
        if (iconRes != -1) {

            listAdapter.setListPosition(iconRes);
        }
        if (largeIconRes != -1) {

            listAdapter.setLastPosition(largeIconRes);
        }
        // The adapter is refreshed with the intent's data object before it is bound to the list
        // view.
        listAdapter
                .refresh(this.dataObject);

        searchBox = (TextView)findViewById(R.id.search_box);
        // The search box is optional in the layout; when it is missing, the cross button is not
        // looked up either.
        if (searchBox != null) {
            searchBox.setText(searchKey);
            searchBox.setOnClickListener(new SearchBaseRetryClickListener(
                    this));
            ((ImageView)findViewById(R.id.cross_button))
                    .setOnClickListener(new SearchBaseSearchClickListener(
                            this));
        }

        ListView listView = (ListView)findViewById(R.id.listView);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener((AdapterView.OnItemClickListener)this);
        listView.setOnScrollListener(new SearchBaseScrollListener(this));
        listView.setOnItemLongClickListener(itemLongClickListener);
        // SearchBaseRefreshTask runs through runOnUiThread() as the last step, after every
        // listener is attached.
        runOnUiThread(new SearchBaseRefreshTask(this));
    }

    /**
     * This function open the items via selecting the respected media item.
     * 
     * @param item : media item
     * @return void
     * @throws none
     */
    @Override
    protected void showReleaseMenu(MediaItem item) {
        // AlbumItem and TrackItem go to the base class menu; every other item gets this class's
        // options dialog.
        if (item instanceof com.draratro.snei.mu.phone.infinity.artistalbums.AlbumItem
                || item instanceof com.draratro.snei.mu.phone.browser.data.TrackItem) {

            super.showReleaseMenu(item);

        }
        else {
            // Change Dialog Theme to Light
            setTheme(android.R.style.Theme_Holo_Light);
            objectType = LibraryActionItem.ObjectType.TRACK;
            if (item instanceof com.draratro.snei.mu.phone.browser.data.TrackItem) {
                myLibrarySearch = ((com.draratro.snei.mu.phone.browser.data.TrackItem)item)
                        .isSelected();

            }
            // Action 10 with TRACK is the default; a ReleaseItem switches the dialog to 9 with
            // ALBUM.
            int actionType = 10;
            if (item instanceof com.draratro.snei.mu.phone.browser.data.ReleaseItem) {
                myLibrarySearch = ((com.draratro.snei.mu.phone.browser.data.ReleaseItem)item)
                        .isSelected();
                actionType = 9;
                objectType = LibraryActionItem.ObjectType.ALBUM;

            }

            com.draratro.snei.mu.nutil.Logger.debug("myLibrarySearch? "
                    + myLibrarySearch, this);
            // loadPlaylistCreate() later checks selectedData to decide the value of trackSelected.
            selectedData = item;
            // selectedRelease is set only when selectedData is a ReleaseItem; otherwise it is null.
            selectedRelease = selectedData instanceof com.draratro.snei.mu.phone.browser.data.ReleaseItem
                    ? (com.draratro.snei.mu.phone.browser.data.ReleaseItem)selectedData
                    : null;
            // Show the options dialog
            if (optionsClickListener == null) {
                optionsClickListener = new SearchBaseOptionsClickListener(
                        this);
            }
            showDialogWithItem(actionType, selectedData, optionsClickListener, null);
        }
    }

    /**
     * This function is used to open MyLibrary item in Custom Dialog.
     * 
     * @param item : media item
     * @return void
     * @throws none
     */
    @Override
    protected void showAlbumMenu(MediaItem item) {
        // Change Dialog Theme to Light
        setTheme(android.R.style.Theme_Holo_Light);

        objectType = LibraryActionItem.ObjectType.TRACK;
        // Action 4 is the default. A ReleaseItem gives 19 with ALBUM, and a TrackItem gives 13 (the
        // library song menu, whose positions the listener reads) with TRACK.
        int actionType = 4;
        if (item instanceof com.draratro.snei.mu.phone.browser.data.ReleaseItem) {
            myLibrarySearch = ((com.draratro.snei.mu.phone.browser.data.ReleaseItem)item)
                    .isSelected();
            actionType = 19;
            objectType = LibraryActionItem.ObjectType.ALBUM;
        }
        else if (item instanceof com.draratro.snei.mu.phone.browser.data.TrackItem) {
            myLibrarySearch = ((com.draratro.snei.mu.phone.browser.data.TrackItem)item)
                    .isSelected();
            actionType = 13;
            objectType = LibraryActionItem.ObjectType.TRACK;

        }
        // Unlike showReleaseMenu(), this method leaves selectedRelease unchanged.
        selectedData = item;
        com.draratro.snei.mu.nutil.Logger.debug("myLibrarySearch? "
                + myLibrarySearch, this);
        // Unlike showReleaseMenu(), a new listener is created on every call.
        showDialogWithItem(actionType, item, new SearchBaseShareClickListener(
                this), null);
    }

    /**
     * This function returns the search key from the Intent.
     * 
     * @param none
     * @return String : the search key
     * @throws none
     */
    protected String loadSlideAnimations() {

        // Returns the SEARCH_KEY extra, or null when the intent has none.
        Intent intent = getIntent();
        String key = intent.getStringExtra("SEARCH_KEY");
        return (key);

    }

    /**
     * This function is responsible to set the title in the action bar.
     * 
     * @param titleId : Title Resource ID
     * @return void
     * @throws none
     */
    @Override
    protected void setTitleText(int titleId) {
        // The search title resource is used as a format string with searchKey as its single
        // argument; any other title id goes to the base class.
        if (titleId == R.string.SRCH_TOP_KEY_TXT) {
            setTextById(R.id.actionbar_title_txt, String.format(
                    this.getString(titleId), this.searchKey));
        }
        else
            super.setTitleText(titleId);
        // The subtitle view always shows one of two labels, chosen by myLibrary.
        if (myLibrary) {
            setTextResource(R.id.catlog_mylib,
                    R.string.LST_TITLE_MYLIBSRCH_TXT);
        }
        else {
            setTextResource(R.id.catlog_mylib,
                    R.string.LST_TITLE_CTLGSRCH_TXT);
        }

    }

    /**
     * This function get MyLibrary tag from Intent.
     * 
     * @param none
     * @return boolean : value of myLibrary tag
     * @throws none
     */
    protected boolean updateTabBrowser() {

        Intent intent = getIntent();
        // Defaults to false when IS_MYLIB is missing.
        boolean myLibrary = intent.getBooleanExtra("IS_MYLIB", false);
        return myLibrary;
    }

    /**
     * This function checks whether SearchBox is present or not.
     * 
     * @param none
     * @return boolean : true or false
     * @throws none
     */
    @Override
    protected boolean hasSearchBox() {
        return true;
    }

    /**
     * Loads the playlists and sets the option mode of the playlist dialog.
     * 
     * @Param none
     * @return void
     * @exception none
     * 
     */
    @Override
    protected void loadPlaylistCreate() {
        // If this returns null, no playlist load runs, but the dialog flags below are still set.
        artistParams = getOrCreateLoader("ACTIVITY_MY_LIBRARY_PLAYLIST_CREATE",
                BrowseType.PLAYLIST_CREATE);
        if (artistParams != null) {
            playlistCreateModel = (com.draratro.snei.mu.phone.browser.adapter.PlaylistChooserAdapter)artistParams
                    .getListener();
            playlistCreateModel.isCacheFull();
            playlistCreateModel.setDataLoadListener(playlistCreateListener);
            com.draratro.snei.mu.phone.browser.actionparam.PlaylistListParam params = new com.draratro.snei.mu.phone.browser.actionparam.PlaylistListParam();
            // Requests the range (0, 100) of playlists and starts the load immediately.
            params.setRange(0, 100);
            artistParams.setActionParam(params);
            artistParams.execute();
        }
        // Both branches set the same three source flags and mediaItem; they differ only in
        // trackSelected. If no mode flag is true, only trackSelected is written and the other
        // static fields keep their previous values.
        if (selectedData instanceof com.draratro.snei.mu.phone.browser.data.TrackItem) {
            PlaylistSelectionDialog.trackSelected = true;

            // condition to check the first option mode
            if (firstMode) {
                PlaylistSelectionDialog.fromGlobalTop = true;
                PlaylistSelectionDialog.fromNewRelease = false;
                PlaylistSelectionDialog.fromYml = false;
                PlaylistSelectionDialog.mediaItem = selectedData;
                firstMode = false;
                // condition to check the second option mode.
            }
            else if (secondMode) {
                PlaylistSelectionDialog.fromGlobalTop = false;
                PlaylistSelectionDialog.fromNewRelease = true;
                PlaylistSelectionDialog.fromYml = false;
                PlaylistSelectionDialog.mediaItem = selectedData;

                secondMode = false;
            }
            else if (thirdMode) {
                PlaylistSelectionDialog.fromGlobalTop = false;
                PlaylistSelectionDialog.fromNewRelease = false;
                PlaylistSelectionDialog.fromYml = true;
                PlaylistSelectionDialog.mediaItem = selectedData;

                thirdMode = false;
            }
        }
        else {
            PlaylistSelectionDialog.trackSelected = false;

            // condition to check the first option mode
            if (firstMode) {
                PlaylistSelectionDialog.fromGlobalTop = true;
                PlaylistSelectionDialog.fromNewRelease = false;
                PlaylistSelectionDialog.fromYml = false;
                PlaylistSelectionDialog.mediaItem = selectedData;
                firstMode = false;
                // condition to check the second option mode.
            }
            else if (secondMode) {
                PlaylistSelectionDialog.fromGlobalTop = false;
                PlaylistSelectionDialog.fromNewRelease = true;
                PlaylistSelectionDialog.fromYml = false;
                PlaylistSelectionDialog.mediaItem = selectedData;

                secondMode = false;
            }
            else if (thirdMode) {
                PlaylistSelectionDialog.fromGlobalTop = false;
                PlaylistSelectionDialog.fromNewRelease = false;
                PlaylistSelectionDialog.fromYml = true;
                PlaylistSelectionDialog.mediaItem = selectedData;

                thirdMode = false;
            }

        }
    }

    protected MediaItem getIntentDataObject() {
        Intent intent = getIntent();

        // Throws ClassCastException if the DataObject extra is a Serializable that is not a
        // MediaItem.
        MediaItem item = (MediaItem)intent
                .getSerializableExtra("DataObject");

        return item;

    }

    @Override
    protected void onDestroy() {
        // Stops the player task and destroys the name dialog before the base class teardown.
        if (playerManager != null)
            playerManager.cancelTask();
        if (playlistNameDialog != null)
            playlistNameDialog.destroy();
        super.onDestroy();
    }
    
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, the screenshot transition is prepared and the slide direction set to LEFT
        // before the base class handles the key; every other key goes straight to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            prepareScreenshotTransition();
            animationState
                    .setDirection(com.draratro.snei.mu.phone.browser.data.SlideDirection.LEFT);
        }
        return (super.onKeyDown(keyCode, event));
    }

    @Override
    public void onStop() {

        super.onStop();
        // A loading dialog that is still showing is dismissed when the screen stops.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            com.draratro.snei.mu.nutil.Logger.debug(
                    "mDialogPlaylistLoading.dismiss()", this);
            loadingDialog.dismiss();
        }

        // The name dialog is destroyed and cleared here, which is why onDestroy() checks it for
        // null again.
        if (playlistNameDialog != null) {
            playlistNameDialog.destroy();
            playlistNameDialog = null;
        }

    }
}
