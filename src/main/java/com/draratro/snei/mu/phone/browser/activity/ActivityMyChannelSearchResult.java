/*
 * Shows artist search results for the query passed in the intent and, when the user taps an
 * artist, registers a channel for that artist. initLoaders reads SEARCH_KEY and SEARCH_TYPE and
 * configures the list loader. setupActionBar then takes the loader's adapter and binds it to the
 * list view. onItemClick builds a register action and hands it to runAction, which opens an action
 * queue and passes a shared flag and lock object to both the connect listener and a runnable on a
 * single-thread executor, while a progress dialog is shown. onDestroy releases the dialog, the
 * queue and the executor.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draratro.snei.mu.middleware.soda.api.event.ActionHandler;
import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;
import com.draratro.snei.mu.middleware.soda.api.event.MyChannelActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.MyChannelRegisterActionItem;
import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.ArtistSearchResultAdapter;
import com.draratro.snei.mu.phone.browser.actionparam.ArtistDetailFilterQuery;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.ArtistItem;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * My Channel Artist Search List
 * Selecting an artist from the list creates a channel with that artist.
 */
public class ActivityMyChannelSearchResult extends ActivityBrowserBase {
    /**
     * Search type strings compared against the SEARCH_TYPE extra; only the artist value selects a
     * loader in this class.
     */
    public static final String artistGuidType = QueryHelper.GuidType.artist.toString();
    public static final String trackGuidType = QueryHelper.GuidType.track.toString();

    /**
     * Listener handed to runAction for every channel-register request; built once with this
     * activity.
     */
    private ActionProcessedListener processedListener = new MyChannelRegisterListener(this);

    private String searchKey;
    private String searchType;
    private String artistGuid;
    String artistName;
    private AdapterBrowserBase adapter;

    /**
     * A single worker thread, so the submitted runnables run one at a time in submit order; it is
     * shut down in onDestroy.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    ProgressDialog progressDialog = null;
    /**
     * Holds the queue from the latest runAction call; each call replaces it, and onDestroy clears
     * whichever one is current.
     */
    protected ActionQueue actionQueue = null;

    protected void runAction(ActionItem action, ActionProcessedListener listener) {
        actionQueue = null;
        // The lock object and flag are shared by the connect listener and the runnable below so
        // the two can coordinate; the flag effectively starts out false.
        final Object controlObject = new Object();
        final AtomicBoolean connected = new AtomicBoolean(true);
        connected.set(false);
        actionQueue = ActionHandler.connect(getApplicationContext(), new ConnectedNotifyListener(this, connected, controlObject));
        // The caller's listener is passed into the progress listener attached to this queue.
        actionQueue.addProgressListener(new MyChannelSearchActionProgressListener(this, listener));
        // The action is not queued here but handed to the executor together with the same flag and
        // lock.
        executor.execute(new WaitForConnectionRunnable(this, connected, controlObject, action));
    }

    @Override
    public int onComplete() {
        return R.id.item_channels;
    }

    @Override
    public void onPageDeselected (int toPage) {
        // Only a move to the artist or track search page swaps the loading indicator for the
        // result list; other target pages leave both views as they are.
        if ((toPage == BrowseType.MY_CHANNEL_SEARCH_ARTIST.ordinal() || toPage == BrowseType.MY_CHANNEL_SEARCH_TRACK.ordinal())) {
            findViewById(R.id.loading_indicator).setVisibility(View.GONE);
            findViewById(R.id.myChannelSearchList).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initLoaders() {
        searchKey = getIntent().getStringExtra("SEARCH_KEY");
        searchType = getIntent().getStringExtra("SEARCH_TYPE");
        // searchType comes straight from the intent, so a missing extra makes this equals call
        // throw. Only the artist type sets up a loader, filtered by the search key with range 0 to
        // 100.
        if (searchType.equals(artistGuidType)) {
            /* Search is based on Artist name */
            listLoader = getOrCreateLoader("ACTIVITY_MY_CHANNEL_SEARCH_ARTIST", BrowseType.MY_CHANNEL_SEARCH_ARTIST);
            ArtistDetailFilterQuery actionParam = new ArtistDetailFilterQuery(false, searchKey);
            actionParam.setRange(0, 100);
            listLoader.setActionParam(actionParam);
        }
    }

    @Override
    protected void setupActionBar() {
        setTitleText(R.string.MYCH_TITLE_TXT);
        if (searchType.equals(artistGuidType)) {
            // The adapter is the loader's listener, so it exists only after initLoaders has
            // created the loader for the artist type.
            adapter = (ArtistSearchResultAdapter)listLoader.getListener();
        }

        adapter.setDataLoadListener(this);
        setTitleText();
        ListView lv = (ListView)findViewById(R.id.myChannelSearchList);
        lv.setAdapter(adapter);
        // Clicks and scrolls on the list are handled by this activity; clicks go to onItemClick.
        lv.setOnItemClickListener(this);
        lv.setOnScrollListener(this);
    }

    private void setTitleText() {
        setTextById(R.id.title_txt, searchKey);
    }

    @Override
    protected void setupContentViews() { setContentView(R.layout.browser_my_channel_search_result); }

    @Override
    public void onDestroy() {
        // Releasing the dialog, the queue and the executor here ends the work started by
        // onItemClick and runAction before the base class tears down.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (actionQueue != null) {
            actionQueue.clear();
            actionQueue = null;
        }
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        /* create the artist channel by selecting the artist in the search list */
        Object object = adapter.getItem(position);
        // A position whose item is null is ignored; otherwise the guid and name are kept in fields
        // and sent in an ARTIST register action.
        ArtistItem artistItem = (ArtistItem)object;
        if (artistItem != null) {
            artistGuid = artistItem.getGuid();
            artistName = artistItem.getName();
            MyChannelActionItem event = new MyChannelRegisterActionItem(MyChannelActionItem.ObjectType.ARTIST, artistGuid, artistName, false);
            runAction(event, processedListener);
            // The dialog is shown after the action has started and uses whatever refreshNpStatus
            // returns as its context; onDestroy dismisses it if it is still set.
            progressDialog = ProgressDialog.show(refreshNpStatus(), "",
                    getString(R.string.CREATING_CHANNEL_TXT));
        }
    }
}
