/*
 * Runs the screen that lists the user's channels, searches artists to create a new channel,
 * launches the player for a chosen channel and deletes a channel through dialogs. initLoaders
 * prepares the channel loader, setupActionBar binds the list and search field to it, and onResume
 * calls loadChannels to fetch the first page, whose outcome arrives in onPageDeselected. A search
 * goes from submitSearch through browseSession to MyChannelResultListener, and addChannel then
 * registers the chosen artist through runChannelAction on a single background thread. The
 * mainViewShown and inSearchResults flags track whether the channel list or the search results are
 * on screen, and the selected channel fields feed the dialog text.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.SearchRecentSuggestions;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.draratro.snei.mu.middleware.soda.api.event.ActionHandler;
import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;
import com.draratro.snei.mu.middleware.soda.api.event.MyChannelActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.MyChannelRegisterActionItem;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaServerRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ActionParamBrowserBase;
import com.draratro.snei.mu.phone.browser.actionparam.ArtistDetailFilterQuery;
import com.draratro.snei.mu.phone.browser.actionparam.ChannelListParam;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.ArtistSearchResultAdapter;
import com.draratro.snei.mu.phone.browser.adapter.MyChannelListAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.cache.BrowseSession;
import com.draratro.snei.mu.phone.browser.data.HomeScreenKeys;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.TypedItem;
import com.draratro.snei.mu.phone.browser.dialog.ErrorDialog;
import com.draratro.snei.mu.phone.browser.util.BrowserLog;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.appbase.ActionParam;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.player.activity.PlayerInterfaceActivity;
import com.draratro.snei.mu.phone.player.cache.PlayerSettings;
import com.draratro.snei.mu.phone.player.service.PlayerRemote;
import com.draratro.snei.mu.phone.player.service.PlayerServiceConnection;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.RecentChannels;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The My Channel module.
 * 
 */
public class ActivityMyChannel extends ActivityBrowserBase implements DataCallback{

    /**
     * Search mode values compared with the string saved under KEY_MYCH_SEARCH_MODE; they are the
     * names of the QueryHelper.GuidType constants.
     */
    public static final String SEARCH_TYPE_ARTIST = QueryHelper.GuidType.artist.toString();
    public static final String SEARCH_TYPE_TRACK = QueryHelper.GuidType.track.toString();
    
    /**
     * Keys passed to getOrCreateLoader, so the channel list and the artist search each keep their
     * own browse session.
     */
    private final String channelSessionKey = "ACTIVITY_MY_CHANNEL";
    private final String searchSessionKey = "ACTIVITY_MYCH_SEARCH";
    
    /**
     * When true, showSearchResults leaves the result list without an item click listener;
     * submitSearch sets it back to false.
     */
    boolean searchClickDisabled = false;

    /**
     * Copy of the most recent submitted search text, taken in submitSearch before the empty check.
     */
    String lastSearchText = null;
    private String searchKey;
    private int channelCount = 0;
    private AdapterBrowserBase searchAdapter;
    /**
     * Decides what addChannel does: 1 (flagFirst) registers the channel, any larger value reopens
     * the search results, and 0 does nothing.
     */
    int pendingAction = 0;
    String searchType;
    protected boolean ready = false;
    ArtistSearchResultAdapter artistSearchAdapter;
    /**
     * Screen state recorded in onPause; onResume reloads and resets the views only when the screen
     * was on, and dismisses a leftover loading dialog only in that case.
     */
    private boolean screenOn = true ;
    /**
     * One worker thread, so channel actions submitted by runChannelAction run one at a time in the
     * order given; onDestroy shuts it down.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Queue of the channel action in progress; it is released before a new action is started and
     * when the activity is destroyed.
     */
    protected ActionQueue actionQueue = null;
    /**
     * flagFirst is the pendingAction value that makes addChannel register a channel, and
     * flagSecond doubles as the id of the dialog shown while it does.
     */
    private final int flagFirst = 1;
    private final int flagSecond = 2;
    private final int flagThird = 4;
    /**
     * True while the channel list layout is visible; onBackPressed uses it to tell whether Back
     * should close the search results or leave the screen.
     */
    private boolean mainViewShown = true;
    /**
     * Set by onBackPressed so that onPageDeselected does not raise the keyboard again for an empty
     * channel list.
     */
    private boolean backPressed = false;

    /**
     * Limits the automatic keyboard in onPageDeselected to once per resume; onResume resets it.
     */
    boolean keyboardShown = false;
    /**
     * True while the artist results are shown; onKeyDown checks it to switch back to the channel
     * list on Back.
     */
    boolean inSearchResults = false;
    EditText searchText;
    ImageView playImage;
    String selectedChannelGuid;
    String selectedChannelName;
    String selectedArtistName;
    boolean hasChannel = false;
    boolean channelDeleted = false;
    AlertDialog alertDialog = null;
    public ErrorDialog errorDialog = null;
    /**
     * Set to this activity in onResume.
     */
    public ActivityMyChannel currentActivity = null;
    /**
     * Click handler for artist results; attached in showSearchResults unless searchClickDisabled
     * is set.
     */
    AdapterView.OnItemClickListener itemClickListener = new ArtistItemClickListener(this);
    ProgressDialog loadingDialog;
    ProgressDialog creatingDialog;
    MyChannelListAdapter channelListAdapter;
    BrowseSession browseSession;
    TypedItem pendingChannel = null;
    protected boolean searchPending = false;

    /**
     * Progress handler passed to runChannelAction when addChannel registers a channel.
     */
    ActionItemProgressCallback progressCallback = new ChannelActionProgressHandler(this);
    
    PlayerServiceConnection playerConnection = PlayerSettings.getInstance().getPlayerState();
    PlayerRemote playerRemote = null;
    /**
     * Preference file used for the MY_CHANNEL_LAUNCHED flag; other calls name the same file by its
     * literal string.
     */
    String prefFileName = "PREF_FILE_BROWSER";
   
    /**
     * OK handler of the delete confirmation dialog (id 4).
     */
    private DialogInterface.OnClickListener positiveListener = new DeleteChannelConfirmListener(this);

    /**
     * Cancel handler shared by the dialogs built with createDialog; it only closes the dialog.
     */
    private DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dlg, int which) {
            dlg.dismiss();
        }
    };

    /**
     * Builds an OK/Cancel dialog whose message resource is formatted with selectedChannelName, so
     * that field must be set before the dialog is first created.
     */
    private Dialog createDialog(int dialogName, int message,
            DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        String dialogMessage = String.format(refreshNpStatus().getString(message), selectedChannelName);
        return new AlertDialog.Builder(this).setTitle(dialogName)
                .setMessage(dialogMessage)
                .setPositiveButton(getString(R.string.OK_BUTTON_TXT), positiveListener)
                .setNegativeButton(getString(R.string.CANCEL_BUTTON_TXT), negativeListener).create();
    }

    /**
     * Sets the last flag of the selected channel's entry in the recent channel list to "true".
     */
    final void updateRecentChannels() {

        // The count and each entry are kept in preferences; the count must be a decimal integer
        // string, since Integer.parseInt throws on anything else, and a missing count leaves every
        // entry untouched.
        String channelCount = BrowserPrefs.getString(this, "PREF_RECENT_CHANNEL_COUNT", "RECENT_CHANNEL_COUNT", null);
        int count;
        String channel;
        String[] channelArray;
        PlaylistRow row;
        if (channelCount != null) {
            count = Integer.parseInt(channelCount);
            if (count > 0) {
                // Walks the slots from the newest index down to the first, reading channelKeys[i -
                // 1]; every entry whose first part matches selectedChannelGuid is rewritten, so
                // duplicates are all updated.
                for (int i = count; i > 0; i--) {
                    row = new PlaylistRow();
                    channel = BrowserPrefs.getString(this, "PREF_RECENT_CHANNEL", HomeScreenKeys.channelKeys[i - 1], "");
                    // Entries are colon-separated, and the first part is compared with the
                    // selected channel's guid.
                    channelArray = channel.split(":");
                    row.label = channelArray[0];
                    if (row.label.equals(selectedChannelGuid)) {
                        String channelEntry = "";
                        int channelArrayLenght = channelArray.length;
                        // An entry of three parts gets both trailing flags set, for example
                        // "g:img:name" becomes "g:img:name:true:true".
                        if (channelArrayLenght > 0 && channelArrayLenght < 4) {
                            channelEntry = channelArray[0] + ":" + channelArray[1] + ":" + channelArray[2] + ":" + "true" + ":" + "true";
                        }
                        else if (channelArrayLenght < 5) {
                            // An entry of four parts keeps its fourth part and gains a trailing
                            // "true", for example "g:img:name:false" becomes
                            // "g:img:name:false:true".
                            channelEntry = channelArray[0] + ":" + channelArray[1] + ":" + channelArray[2] + ":" + channelArray[3] + ":" + "true";
                        }
                        else {
                            // For five or more parts, everything between the second part and the
                            // second-last part is rejoined with ':', the second-last is kept and
                            // the last is replaced; "g:img:a:b:x:y" becomes "g:img:a:b:x:true",
                            // and "g:img:name:true:false" becomes "g:img:name:true:true".
                            String rows = "";
                            String items = "";
                            String lastArtists = "";
                            rows = channelArray[0];
                            items = channelArray[1];
                            row.imageUrl = "";
                            // the middle parts may themselves contain ':'
                            for (int k = 2; k < channelArray.length - 2; k++) {
                                if (k == 2) {
                                    lastArtists += channelArray[k];
                                }
                                else {
                                    lastArtists = lastArtists + ":" + channelArray[k];
                                }
                            }
                            channelEntry = rows + ":" + items + ":" + lastArtists + ":" + channelArray[channelArray.length - 2] + ":" + "true";
                        }
                        // The rewritten entry goes back into the same slot key, so the order of
                        // the list does not change.
                        BrowserPrefs.putString(this, "PREF_RECENT_CHANNEL", HomeScreenKeys.channelKeys[i - 1], channelEntry);
                    }
                }
            }
        }

    }

    /**
     * Stores the channel as the current one and opens the player screen for it, passing its
     * display name, guid, image guid and type as extras along with the my-channel flag.
     */
    void launchChannel(TypedItem item) {
        // Nothing happens in offline mode or when the item has no guid. The item
        // must be a MediaItem, or the cast throws.
        if ((SettingsManager.isOfflineMode(this) == false) && hasValidItem((MediaItem) item)) {
            // Saves the current channel before the player starts, so the stored guid, name and
            // image match the channel being launched.
            saveChannelPrefs(item);
            // Records that a channel has been launched at least once; the flag is never cleared
            // here.
            BrowserPrefs.putBoolean(this, prefFileName, "MY_CHANNEL_LAUNCHED", true);
            Intent i = new Intent(this, PlayerInterfaceActivity.class);
            i.putExtra("COLLECTION_NAME", String.format(getString(R.string.MYCH_CHANNEL_NAME_TXT), item.getName()));
            i.putExtra("GUID", item.getGuid());
            i.putExtra("COLLECTION_IMAGE_GUID", item.getImageGuid());
            i.putExtra("COLLECTION_TYPE", 1);
            i.putExtra("MY_CHANNEL_FLAG", true);
            i.putExtra("MY_CHANNEL_TYPE", item.getType());
            // Animation state is reset and the exit animations are set up before
            // activityHost.launch starts the player.
            animationState.setAnimating(false);
            setExitAnimations();
            mainViewShown = true;
            activityHost.launch(i);
        }
    }

    /**
     * Called with the artist picked from the search results; the action is chosen by
     * pendingAction.
     */
    void addChannel(String name, String guid) {
        if (pendingAction == flagFirst) {
            MyChannelRegisterActionItem ad = new MyChannelRegisterActionItem(MyChannelActionItem.ObjectType.ARTIST, guid, name, false);
            // Kept in the inherited lastDataGuid field, so the guid of the channel being
            // registered stays available after this call.
            lastDataGuid = guid;
            // Any queue left from an earlier action is released first, because runChannelAction
            // replaces the actionQueue field without releasing it.
            if (actionQueue != null) {

                actionQueue.release();
                actionQueue = null;
            }
            if (creatingDialog != null && creatingDialog.isShowing()) {
                creatingDialog.dismiss();
            }
            // showDialog goes through runOnUiThread, so addChannel can be called from any thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    showDialog(flagSecond);
                }
            });

            // Registers the artist as an ARTIST channel; progress reaches progressCallback through
            // the queue listener that runChannelAction attaches.
            runChannelAction(ad, progressCallback);
        }
        else if (pendingAction > flagFirst) {
            // Any larger pendingAction value reopens the artist results for the current searchKey
            // instead of registering.
            showSearchResults(searchKey);
        }
    }

    private void bindClickListener(View v) {
        if (v != null) {
            v.setOnClickListener(this);
        }
    }

    /**
     * Swaps the channel layout for the results layout and loads the first page of artists matching
     * searchKey; the query text comes from the searchKey field.
     */
    private void showSearchResults(String key) {
        View mainView = findViewById(R.id.layout_Main);
        if (mainView != null) {
            mainView.setVisibility(View.GONE);
        }
        View resview = findViewById(R.id.search_result_layout);
        if (resview != null) {
            TextView searchField = (TextView) findViewById(R.id.myChannelSearchText);
            if (searchField != null) {
                // The keyboard is hidden before the results appear, using the search field's
                // window token.
                InputMethodManager imm = (InputMethodManager) (refreshNpStatus().getSystemService(INPUT_METHOD_SERVICE));
                imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
            }
            if (creatingDialog != null && creatingDialog.isShowing()) {
                creatingDialog.dismiss();
            }
            resview.setVisibility(View.VISIBLE);
            // Both flags change together, so Back in either onKeyDown or onBackPressed returns to
            // the channel list.
            inSearchResults = true;
            mainViewShown = false;
            updateSearchTitle();
            // The search session is looked up by searchSessionKey, so a session already created by
            // submitSearch is reused.
            browseSession = getOrCreateLoader(searchSessionKey, BrowseType.MY_CHANNEL_SEARCH_ARTIST);
            ArtistDetailFilterQuery artlp = new ArtistDetailFilterQuery(false, searchKey);
            // The first request asks for 100 results from position 0; further pages come from
            // handleQueryRequest as the list scrolls.
            artlp.setRange(0, 100);
            browseSession.setActionParam(artlp);
            browseSession.execute();
            ListView resultList = (ListView) findViewById(R.id.myChannelSearchList);
            if (resultList != null) {
                resultList.setAdapter(artistSearchAdapter);
                // The item click listener is attached only while clicks are enabled, so a disabled
                // result list ignores taps.
                if (!searchClickDisabled) {
                    resultList.setOnItemClickListener(itemClickListener);
                }
                // Every change of scroll state, such as a fling coming to rest, asks
                // handleQueryRequest to fetch whatever part of the visible range is not loaded
                // yet.
                resultList.setOnScrollListener(new AbsListView.OnScrollListener() {
                    public void onScroll(AbsListView view, final int firstVisibleItem,
                            final int visibleItemCount, final int totalItemCount) {
                    }

                    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                        handleQueryRequest(view, browseSession);
                    }
                });
            }
            // ArtistSearchResultCallback receives the load results for this adapter; onKeyDown
            // clears it when the results are closed.
            artistSearchAdapter.setDataLoadListener(new ArtistSearchResultCallback(this));
        }
        // The action bar views are bound again after the layout swap.
        super.bindActionBarViews();
    }

    void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void updateSearchTitle() {
        setTextById(R.id.title_txt, "\"" + searchKey + "\"");
    }

    @Override
    public int onComplete() {
        return R.id.item_channels;
    }

    @Override
    protected void initLoaders() {
        screenOn = true;
        // The extras are read here, but setupActionBar later replaces searchType with the value
        // saved in preferences.
        searchKey = getIntent().getStringExtra("SEARCH_KEY");
        searchType = getIntent().getStringExtra("SEARCH_TYPE");
        // The loader is only configured here and does not run; loadChannels runs it from onResume.
        listLoader = getOrCreateLoader(channelSessionKey, BrowseType.MY_CHANNEL);
        ChannelListParam clp = new ChannelListParam(false);
        // The channel list asks for up to 50 channels starting at position 0.
        clp.setRange(0, 50);
        listLoader.setActionParam(clp);
    }

    @Override
    protected void setupActionBar() {
        setTitleText(R.string.MYCH_TITLE_TXT);
        // Reads the adapter from listLoader, so this step depends on initLoaders having set
        // listLoader first.
        channelListAdapter = (MyChannelListAdapter) listLoader.getListener();
        channelListAdapter.setDataLoadListener(this);
        channelListAdapter.setItemClickListener(this);
        ListView userListChannels = (ListView) findViewById(R.id.listview);
        userListChannels.setAdapter(channelListAdapter);
        userListChannels.setVerticalFadingEdgeEnabled(true);
        userListChannels.setOnItemClickListener(this);
        // Scrolling the channel list pages it in the same way as the search results, through
        // handleQueryRequest with listLoader.
        userListChannels.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView view, final int firstVisibleItem,
                    final int visibleItemCount, final int totalItemCount) {
            }

            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                handleQueryRequest(view, listLoader);
            }
        });
        userListChannels.setOnKeyListener(this);
        playImage = ((ImageView) ActivityMyChannel.this.findViewById(R.id.playImage));
        searchText = ((EditText) ActivityMyChannel.this.findViewById(R.id.myChannelSearchText));
        // The search field starts unfocusable; onResume makes it focusable in touch mode, which
        // avoids the keyboard opening while the screen is built.
        searchText.setFocusable(false);
        searchText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The right Shift key is consumed so it has no effect on the field.
                if (keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
                    return true;
                }

                // Enter submits only on key up, so a single press runs one search.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    submitSearch();
                    return true;
                }
                return false;
            }
        });
        // The create button starts disabled and greyed out; the text watcher turns it on once the
        // field has text.
        playImage.setEnabled(false);
        playImage.setImageResource(R.drawable.channel_creation_button_grayout_normal_ico);
        // The saved mode wins over the intent extra, and when nothing is saved the mode defaults
        // to artist search.
        searchType = BrowserPrefs.getString(this, "PREF_FILE_BROWSER", "KEY_MYCH_SEARCH_MODE", SEARCH_TYPE_ARTIST);
        if (searchType.equals(SEARCH_TYPE_ARTIST)) {
            searchText.setHint(R.string.MYCH_TEXTBOX_ARTIST_HELP_TXT);
        }
        // The watcher must be added after playImage is found, because its callback changes that
        // view.
        addSearchTextWatcher(searchText);
        bindClickListener(playImage);
        bindClickListener(searchText);
        exitAnimEnterRes = R.anim.zoom_enter_back;
        exitAnimExitRes = R.anim.zoom_exit_back;
        mainViewShown=true;
    }

    private void addSearchTextWatcher(View v) {
        if (v != null) {
            ((EditText) v).addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    // Any text of one or more characters enables the button, and clearing the
                    // field disables it again, so submitSearch is not run from the button with an
                    // empty field.
                    if (s.toString().length() > 0) {
                        playImage.setImageResource(R.drawable.channel_creation_button_normal_ico);
                        playImage.setEnabled(true);
                    }
                    else {
                        playImage.setImageResource(R.drawable.channel_creation_button_grayout_normal_ico);
                        playImage.setEnabled(false);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }
    }

    @Override
    protected void setupContentViews() {
        setContentView(R.layout.browser_my_channel);
    }

    /**
     * Records the guid, name and image guid of the launched channel and marks the stored channel
     * as populated.
     */
    private void saveChannelPrefs(TypedItem item) {
        String channel=BrowserPrefs.getString(this, "PREF_FILE_BROWSER", "KEY_MY_CHANNEL_GUID", null);
        // Nothing is written when the value stored under KEY_MY_CHANNEL_GUID equals item.getGuid().
        if(channel!=null && channel.equals(item.getGuid())){
            // Don't do anything
        }
        else{
            BrowserPrefs.putString(this,"PREF_FILE_BROWSER","KEY_MY_CHANNEL_GUID", item.getGuid());
            BrowserPrefs.putString(this,"PREF_FILE_BROWSER","KEY_MY_CHANNEL_NAME", item.getName());
            BrowserPrefs.putString(this,"PREF_FILE_BROWSER","KEY_MY_CHANNEL_IMAGE_GUID", item.getGuid());
            BrowserPrefs.putString(this,"PREF_FILE_BROWSER","KEY_MY_CHANNEL_POPULATED", "true");
        }

    }

    @Override
    public void onBackPressed() {
        // An open sliding menu takes the Back press first, and nothing else happens in that case.
        if (mSlidingMenu != null && mSlidingMenu.isMenuShowing()) {
            mSlidingMenu.showMenu();
        }
        else {			
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Marked before anything else, so the channel list reload does not raise the keyboard
            // while the user is going back.
            backPressed=true;
            if(searchText!=null){
            	searchText.setFocusable(false);
                imm.hideSoftInputFromWindow(searchText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Clearing the text also fires the text watcher, which disables the create button.
                searchText.setText("");
            }
            // With the results on screen, Back only returns to the channel list and the activity
            // stays open.
            if(!mainViewShown){
            	View mainView = findViewById(R.id.layout_Main);
                if (mainView != null) {
                    mainView.setVisibility(View.VISIBLE);
                    View titleView = findViewById(R.id.title);
                	titleView.setVisibility(View.VISIBLE);
                	View searchView = findViewById(R.id.search_bar);
                	searchView.setVisibility(View.VISIBLE);
                }
                View resview = findViewById(R.id.search_result_layout);
            	if (resview != null) {
            		resview.setVisibility(View.GONE);
            	}
            	mainViewShown = true;
                EditText myChannelSearchText = (EditText) findViewById(R.id.myChannelSearchText);
                myChannelSearchText.setFocusableInTouchMode(true);
            	
            }
            else{
            	// The application-wide paymentPending flag is set when the screen is left;
            	// onResume sets it back to false.
            	QriocityMusicApplication.paymentPending=true;
            	super.onBackPressed();
            }
            
        }
    }

    @Override
    public void onClick(View v) {
        // The action bar icon and shortcut are handled by the base class; among the other views,
        // only playImage has an action here.
        if ((ActivityMyChannel.this.findViewById(R.id.actionbar_icon) == v)
                || (ActivityMyChannel.this.findViewById(R.id.actionbar_shortcut) == v)) {
            super.onClick(v);
        }
        else if (playImage == v) {
            submitSearch();
        }
    }

    final void submitSearch() {
        // The text is taken from the field each time, and saving the recent query happens before
        // the empty check.
        searchKey = ActivityMyChannel.this.searchText.getText().toString();
        lastSearchText = searchKey;
        new SearchRecentSuggestions(this, "com.draratro.snei.mu.phone.browser.data.SearchSuggestionProvider", 1).saveRecentQuery(searchKey, null);
        if (searchKey != null && searchKey.length() > 0) {
            searchClickDisabled = false;

            // The searching dialog is shown before the reserved-character check, so it is already
            // up when a rejection dialog appears.
            runOnUiThread(new SearchingDialogRunnable(this));
            // queries with reserved characters are rejected
            if (searchKey.contains("?") || searchKey.contains("#") || searchKey.contains("$")
                    || searchKey.contains("&") || searchKey.contains("%") || searchKey.contains("@") || searchKey.contains("=")) {
                AlertDialog dlg = new AlertDialog.Builder(refreshNpStatus()).create();
                dlg.setTitle(R.string.FAILED_TXT);
                dlg.setMessage(refreshNpStatus().getString(R.string.MYCH_ARTIST_CREATION_FAILED_DESC_TXT));
                dlg.setButton(refreshNpStatus().getString(R.string.OK_BUTTON_TXT),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dlg, int which) {
                                dlg.dismiss();
                            }
                        });
                dlg.show();
            }
            else {
                // Only the artist mode builds a fresh query of 100 results from position 0; in any
                // other mode the existing browseSession is run again as it is.
                if (searchType.equals(SEARCH_TYPE_ARTIST)) {
                    browseSession = getOrCreateLoader(searchSessionKey, BrowseType.MY_CHANNEL_SEARCH_ARTIST);
                    ArtistDetailFilterQuery artlp = new ArtistDetailFilterQuery(false, searchKey);
                    artlp.setRange(0, 100);
                    browseSession.setActionParam(artlp);
                }
                // The session's adapter gets a MyChannelResultListener, so the outcome of this
                // search is handled by this activity.
                searchAdapter = (AdapterBrowserBase) browseSession.getListener();
                channelListAdapter.getCount();
                channelListAdapter.getItemCount();
                searchAdapter.setDataLoadListener(new MyChannelResultListener(ActivityMyChannel.this));
                browseSession.execute();
            }
        }
    }

    /**
     * Rebuilds the channel query and runs it, and is called from onResume each time the screen is
     * on.
     */
    final void loadChannels() {
        listLoader = getOrCreateLoader(channelSessionKey, BrowseType.MY_CHANNEL);
        ChannelListParam clp = new ChannelListParam(false);
        clp.setRange(0, 50);
        listLoader.setActionParam(clp);

        // The adapter's load listener is attached again because onPause clears it.
        channelListAdapter = (MyChannelListAdapter) listLoader.getListener();
        channelListAdapter.setDataLoadListener(this);
        // The result comes back through the DataCallback methods, and onPageDeselected updates the
        // views.
        listLoader.execute();
    }

    @Override
    public void onPageDeselected(int type) {
        // Only a channel list load is handled; the other types passed in are ignored.
        if (type == BrowseType.MY_CHANNEL.ordinal()) {
            if (channelListAdapter != null) {
                channelCount = channelListAdapter.getCount();
            }
            // With no channels, the empty view replaces the loading indicator and the keyboard
            // opens so the user can search for an artist at once.
            if (channelCount == 0) {
                findViewById(R.id.loading_indicator).setVisibility(View.GONE);
                findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
                // The keyboard is raised at most once per resume and never after Back was pressed.
                if (!backPressed && !keyboardShown) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    keyboardShown = true;
                }
            } else {
                findViewById(R.id.loading_indicator).setVisibility(View.GONE);
                findViewById(R.id.emptyView).setVisibility(View.GONE);
                findViewById(R.id.listview).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(refreshNpStatus());
        // Dialog ids: 1 is the channel options menu, 2 is a plain dialog shown while a channel is
        // created, and 4 is the delete confirmation.
        switch (id) {
            case 1:
                // channel options
                CharSequence[] items = {
                        getString(R.string.OPTIONS_MENU_DEL_MYCH_TXT)
                };
                builder.setTitle(selectedChannelName);
                // The options menu has a single entry, so any choice opens the delete
                // confirmation.
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        showDialog(4);
                    }
                });
                dialog = builder.create();
                break;
            case 2:
                dialog = builder.create();
                break;
            case 4:
                // delete confirmation
                dialog = createDialog(R.string.DELETE_TXT, R.string.DELETE_MYCH_DESC_Q_TXT, positiveListener,
                        negativeListener);
                break;
            default:
                break;
        }

        // Ids not handled here fall back to the base class.
        if (dialog == null) {
            dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    @Override
    public void onDestroy() {
        // Dialogs and the action queue are released before super.onDestroy so none of them
        // outlives the window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (actionQueue != null) {
            actionQueue.release();
            actionQueue = null;
        }
        // shutdown stops the executor from taking new work, while a task already submitted is
        // still allowed to finish.
        executor.shutdown();
        mainViewShown = true;
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView l, View v, int position, long id) {
        // The item is read from the channel list adapter by position, so this handler only fits
        // the channel list.
        TypedItem item = (TypedItem) channelListAdapter.getItem(position);
        if (item != null) {
            TextView searcText = (TextView) findViewById(R.id.myChannelTitle);
            searchText.setFocusable(false);
            if (searcText != null) {
                searcText.clearFocus();
                InputMethodManager imm = (InputMethodManager) (refreshNpStatus().getSystemService(INPUT_METHOD_SERVICE));
                imm.hideSoftInputFromWindow(searcText.getWindowToken(), 0);
            }

            // Marks that the player was launched and remembers this channel's guid for the home
            // screen.
            BrowserPrefs.putBoolean(this, "PREF_FILE_BROWSER", "KEY_PLAYER_LAUNCHED", true);
            BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_CHANNEL_GUID_HOME", item.getGuid());

            // The recent-channel entry has the form guid:imageGuid:name:true:false, and it is
            // added even when launchChannel then does nothing, for example in offline mode.
            RecentChannels.addRecentChannel("PREF_RECENT_CHANNEL_COUNT",
                    "PREF_RECENT_CHANNEL",
                    item.getGuid() + ":" + item.getImageGuid() + ":" + item.getName() + ":" + "true" + ":" + "false", this);
            // Launching goes through the offline and item checks in launchChannel.
            launchChannel(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mSlidingMenu != null && mSlidingMenu.isMenuShowing()) {
                    mSlidingMenu.showMenu();
                    return true;
                }

                // Back from the search results restores the channel layout here, and the key still
                // goes on to the base class afterwards.
                if (inSearchResults) {
                    inSearchResults = false;

                    View mainView = findViewById(R.id.layout_Main);
                    View resview = findViewById(R.id.search_result_layout);
                    if (mainView != null) {
                        mainView.setVisibility(View.VISIBLE);
                        View titleView = findViewById(R.id.title);
                    	titleView.setVisibility(View.VISIBLE);
                    	View searchView = findViewById(R.id.search_bar);
                    	searchView.setVisibility(View.VISIBLE);
                    }
                    if (resview != null) {
                        resview.setVisibility(View.GONE);
                    }

                    // Removes the result callback so this activity no longer gets load events for
                    // the closed search.
                    if (artistSearchAdapter != null) {
                        artistSearchAdapter.setDataLoadListener((PageChangeListener) null);
                    }
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The screen state is read here, after the base pause, and decides in onResume whether the
        // list is reloaded.
        PowerManager pm = (PowerManager) getApplicationContext().getSystemService(
                POWER_SERVICE);
        if (pm.isScreenOn() == false) {
            screenOn = false;
        } else {
            screenOn = true;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // The load listener is removed and pending loads are cancelled, so no results reach the
        // paused activity; loadChannels attaches the listener again.
        if (listLoader != null) {
            channelListAdapter = (MyChannelListAdapter) listLoader.getListener();
            if (channelListAdapter != null) {
                channelListAdapter.setDataLoadListener((PageChangeListener) null);
            }
            listLoader.cancelAll();

        }

        if (searchText != null) {
            searchText.setFocusable(false);
            if (imm != null) {
                imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
            }
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Managed dialogs are created once and reused, so the title and message are refreshed here
        // each time with the channel selected now.
        switch (id) {
            case 1:
                dialog.setTitle(selectedChannelName);
                break;
            case 4:
                ((AlertDialog) dialog).setMessage(String.format(
                        refreshNpStatus().getString(R.string.DELETE_MYCH_DESC_Q_TXT), selectedChannelName));
                break;
            default:
                break;
        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        super.bindActionBarViews();
        // Cleared on every resume; onBackPressed sets it when the screen is left.
        QriocityMusicApplication.paymentPending = false;
        currentActivity = this;

        // A loading dialog still showing from before the pause is closed only when the screen was
        // on.
        if (loadingDialog != null && loadingDialog.isShowing() && screenOn) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        // Allows onPageDeselected to open the keyboard once again for this resume.
        keyboardShown = false;
        // When the screen was off at pause, the list and views are left as they were.
        if (screenOn) {
            try {
            	loadChannels();
			} catch (SodaServerRuntimeException e) {
				// A server failure while loading shows an ErrorDialog, and the layout is still
				// reset to the channel list below.
				errorDialog = new ErrorDialog(getApplicationContext(),
						ActivityMyChannel.this);
				errorDialog.show();
			}
			View mainView = findViewById(R.id.layout_Main);
			if (mainView != null) {
				mainView.setVisibility(View.VISIBLE);
				View titleView = findViewById(R.id.title);
		    	titleView.setVisibility(View.VISIBLE);
		    	View searchView = findViewById(R.id.search_bar);
		    	searchView.setVisibility(View.VISIBLE);
			}
			
			View resview = findViewById(R.id.search_result_layout);
			if (resview != null) {

				resview.setVisibility(View.GONE);
			}

			EditText myChannelSearchText = (EditText) findViewById(R.id.myChannelSearchText);
			myChannelSearchText.setFocusableInTouchMode(true);
       		
        }

        // In artist mode the field is emptied and gets the artist hint each time the screen
        // returns.
        if (searchType != null && searchType.equals(SEARCH_TYPE_ARTIST)) {
            searchText.setText("");
            searchText.setHint(R.string.MYCH_TEXTBOX_ARTIST_HELP_TXT);
        }
        searchText.setFocusableInTouchMode(true);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        // The creating dialog opened for channel registration is closed together with the loading
        // dialogs.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if(creatingDialog!=null && creatingDialog.isShowing()){
            creatingDialog.dismiss();
        }
    }

    /**
     * Connects a new action queue and hands the action to the executor, whose runnable and the
     * connection listener share the called flag and lock.
     */
    protected void runChannelAction(ActionItem ai, ActionItemProgressCallback progressCallback) {
        // The field is cleared before connecting; addChannel has already released the earlier
        // queue.
        actionQueue = null;
        Object lock = new Object();
        AtomicBoolean called = new AtomicBoolean(true);
        called.set(false);
        // the completion listener and the runner share the flag and the lock
        actionQueue = ActionHandler.connect(getApplicationContext(), new ConnectionSignalListener(this, called, lock));
        actionQueue.addProgressListener(new MyChannelActionProgressListener(this, progressCallback));
        // The action itself runs on the executor's thread, not on the calling thread.
        executor.execute(new DeferredActionRunnable(this, called, lock, ai));
    }

    @Override
    public void onItemSelected(MediaItem item) {
        // A null item is ignored and no options dialog appears.
        if (item != null) {
            // The list position comes from item.getPosition().
            int position = item.getPosition();
            showChannelOptions(position);
        }
    }

    /**
     * Remembers the guid and name of the channel at this position for the options and delete
     * dialogs, then shows the options menu.
     */
    private void showChannelOptions(int position) {
        TypedItem item = (TypedItem) channelListAdapter.getItem(position);
        if (item != null) {
            selectedChannelGuid = item.getGuid();
            selectedChannelName = item.getName();
        }
        // The dialog is shown even when no item exists at the position, and it then uses the
        // previous selection.
        showDialog(1);
    }

    /**
     * Loads the next unloaded part of a list from its first visible row onward, replacing any
     * request still running for that session.
     */
    protected void handleQueryRequest(View currentView, BrowseSession currentBrowserSession) {
        if (currentView instanceof AbsListView && currentBrowserSession != null) {
            ActionParam ap = currentBrowserSession.getActionParam();
            ActionParamBrowserBase brParam = null;
            if (ap instanceof ActionParamBrowserBase) {
                brParam = (ActionParamBrowserBase) ap;
            }
            if (brParam != null) {
                AdapterBrowserBase abb = (AdapterBrowserBase) currentBrowserSession.getListener();
                int start = ((AbsListView) currentView).getFirstVisiblePosition();
                // The unloaded position is found within 100 rows of the first visible one and
                // reduced by the adapter's extra rows; for a first visible row of 40, an unloaded
                // position of 60 and 1 extra row, the offset is 59.
                int startOffset = abb.findUnloadedPosition(start, start + 100)
                        - abb.getExtraItemCount();
                BrowserLog.logMessage("handleQueryRequest -> startOffset = " + startOffset);
                // A negative offset starts no request; otherwise pending loads are cancelled and
                // 100 items are asked for from the offset, so with 59 the range becomes 59 and
                // 100.
                if (startOffset >= 0) {
                    currentBrowserSession.cancelAll();
                    brParam.setRange(startOffset, 100);
                    currentBrowserSession.execute();
                }
            }
        }
    }

}
