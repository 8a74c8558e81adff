/*
 * Loads an artist through an external artist browse session, using the DATA intent extra, and
 * registers a my-channel for the artist taken from that session. onCreate copies the extras into
 * static fields before super.onCreate, and setupActionBar passes data to loadArtist.
 * onPageDeselected builds an artist register item, drops any earlier action queue and calls
 * registerChannel. registerChannel connects a new queue, attaches a progress listener and runs the
 * processing task on a single worker thread while a progress dialog shows. launchPlayer stores the
 * item as my channel and opens the player. Pausing tells the relay screen to finish and dismisses
 * the dialog, and onDestroy shuts the worker down.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.draratro.snei.mu.middleware.soda.api.event.ActionHandler;
import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;
import com.draratro.snei.mu.middleware.soda.api.event.MyChannelActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.MyChannelRegisterActionItem;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ArtistBiographyQuery;
import com.draratro.snei.mu.phone.browser.adapter.ExternalArtistAdapter;
import com.draratro.snei.mu.phone.browser.data.ArtistItem;
import com.draratro.snei.mu.phone.browser.data.BrowserFlags;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.cache.BrowseSession;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.player.activity.PlayerInterfaceActivity;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class ActivityCreateChannelExternal extends ActivityBrowserBase {

    protected boolean registered = false;
    /**
     * Static, so every instance shares the values last copied in onCreate.
     */
    static String subType = "";
    static String data = "";
    private String prefFile = "PREF_FILE_BROWSER";
    private ExternalArtistAdapter artistSource;
    String channelGuid, channelName;
    ProgressDialog progressDialog;
    /**
     * A single thread, so registration tasks run one at a time in the order they were submitted.
     */
    private ExecutorService worker = Executors.newSingleThreadExecutor();
    protected ActionQueue channelActionQueue = null;
    
    /**
     * Writes only when the guid under KEY_MY_CHANNEL_GUID is missing or differs from the item's. The
     * item guid is also stored as the image guid.
     */
    private void saveMyChannel(MediaItem item) {

        String guid = BrowserPrefs.getString(this, "PREF_FILE_BROWSER",
                "KEY_MY_CHANNEL_GUID", null);

        // A null stored guid counts as different, so the first save always writes.
        if (guid == null || !guid.equals(item.getGuid())) {

            BrowserPrefs.putString(this,
                    "PREF_FILE_BROWSER",
                    "KEY_MY_CHANNEL_GUID", item.getGuid());

            BrowserPrefs.putString(this,
                    "PREF_FILE_BROWSER",
                    "KEY_MY_CHANNEL_NAME", item.getName());

            BrowserPrefs.putString(this,
                    "PREF_FILE_BROWSER",
                    "KEY_MY_CHANNEL_IMAGE_GUID", item.getGuid());

            BrowserPrefs.putString(this,
                    "PREF_FILE_BROWSER",
                    "KEY_MY_CHANNEL_POPULATED", "true");
        }
    }
    
    void launchPlayer(MediaItem mediaItem) {

        // Does nothing in offline mode, including the save and the finish.
        if (!SettingsManager.isOfflineMode(this)) {
            saveMyChannel(mediaItem);
            BrowserPrefs.putBoolean(this,
                    prefFile,
                    "MY_CHANNEL_LAUNCHED", true);

            Intent intent = new Intent(this, PlayerInterfaceActivity.class);
            String channelNameFormat = this.getString(R.string.MYCH_CHANNEL_NAME_TXT);
            // The artist name fills the MYCH_CHANNEL_NAME_TXT format. If the format were "%s
            // Radio", artist Foo would give "Foo Radio".
            String channelName = String.format(channelNameFormat, mediaItem.getName());
            intent.putExtra("COLLECTION_NAME", channelName);
            intent.putExtra("GUID", mediaItem.getGuid());
            intent.putExtra("COLLECTION_IMAGE_GUID", mediaItem.getGuid());
            intent.putExtra("COLLECTION_TYPE",
                    1);
            intent.putExtra("MY_CHANNEL_FLAG", true);
            intent.putExtra("MY_CHANNEL_TYPE", "<Type>");
            intent.putExtra("CLOUD_FLAG", true);

            animationState.setAnimating(false);
            setExitAnimations();
            activityHost.launch(intent);
            // finish runs after launch, so this screen does not stay behind the player.
            finish();
        }
    }
    
    /**
     * Each call replaces channelActionQueue. The connected flag starts false and is shared, together
     * with monitor, between the queue listener and the worker task.
     */
    protected void registerChannel(ActionItem item, ActionProgressCallback callback) {
        
        channelActionQueue = null;
        final Object monitor = new Object();
        final AtomicBoolean connected = new AtomicBoolean(true);
        connected.set(false);

        ConnectedWaitListener listener = new ConnectedWaitListener(this, connected, monitor);
        // The queue comes from ActionHandler.connect with the listener that shares connected and
        // monitor with the worker task below.
        channelActionQueue = ActionHandler.connect(this.getApplicationContext(), listener);
        ActionProgressListener apl = new ActionProgressListener(this, callback);

        channelActionQueue.addProgressListener(apl);
        // The task receives the same connected flag and monitor as the listener, plus the item to
        // process.
        worker.execute(new ProcessActionRunnable(this, connected, monitor, item));
    }
    
    @Override
    public void onPageDeselected(int position) {
        if(artistSource == null)
            return;
        // Here resetListCount returns the artist to register; a null result means nothing is
        // registered and no dialog is shown.
        ArtistItem item = artistSource.resetListCount();
        if (item != null) {
            channelGuid = item.getGuid();
            channelName = item.getName();
            
            MyChannelRegisterActionItem actionItem = new MyChannelRegisterActionItem(
                    MyChannelActionItem.ObjectType.ARTIST, channelGuid, channelName, false);
            
            // Any earlier queue is cleared and dropped before registerChannel replaces it.
            if (channelActionQueue != null) {
                channelActionQueue.clear();
                channelActionQueue = null;
            }
     
            registerChannel(actionItem, callback);
            // The dialog reference is kept so that onPause can dismiss it.
            progressDialog = ProgressDialog.show(this, "", getString(R.string.CREATING_CHANNEL_TXT));
        }
    }

    /**
     * Field initializers run at construction, so callback is set before onPageDeselected can use
     * it, even though it is declared below that method.
     */
    private ActionProgressCallback callback = new MyChannelActionListener(this);
    
    @Override
    protected void initLoaders() {

    }
    
    @Override
    public int onComplete() {
        return R.string.CATALOG_TITLE_TXT;
    }
    
    public void loadArtist(String data) {
        // Nothing is loaded if either the session or its adapter is null.
        BrowseSession artistLoader = getOrCreateLoader("ARTIST_EXTERNAL", BrowseType.ARTIST_EXTERNAL);
        if (artistLoader != null) {
            artistSource = (ExternalArtistAdapter) artistLoader.getListener();
            if (artistSource != null) {
                artistSource.setDataLoadListener(this);
                // The DATA extra is passed as the query argument, together with false.
                ArtistBiographyQuery query = new ArtistBiographyQuery(false, data);
                artistLoader.setActionParam(query);
                artistLoader.execute();
            }
        }
    }
    
    @Override
    protected void setupActionBar() {
        BrowserFlags.externalLaunch = true;
        BrowserFlags.externalAppTarget = "ACTION_CREATE_CHANNEL";

        loadArtist(data);
    }
    
    @Override
    protected void setupContentViews() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The statics keep their previous values when there is no intent.
        if (getIntent() != null) {
            // Retrieve from intent extra
            subType = getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.SUB_TYPE");
            data = getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.DATA");
        }

        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onPause() {
        // Leaving the screen sets pendingFinish, so the relay screen closes when it resumes, clears
        // externalLaunch, and closes the progress dialog if it is showing.
        super.onPause();   
        ActivityChannelExternal.pendingFinish = true;
        BrowserFlags.externalLaunch = false;
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown stops the worker from taking new tasks but lets an already submitted task
        // finish.
        worker.shutdown();
    }
}
