/*
 * Turns an external intent that names an artist or album by GUID into a catalog screen for it.
 * initLoaders reads the SUB_TYPE, TYPE and DATA extras. For a valid artist or album GUID it starts
 * a BrowseSession whose presenter gets this activity as its data load listener; any other input
 * logs a reason and finishes. When a load reports, onPageDeselected matches the position against
 * the BrowseType ordinals, builds the intent for the related artist tab screen or the external
 * album track screen from the loaded item, and finishes. While the load runs, the startup layout
 * shows a progress-only dialog whose cancel and key events go to the finish listeners.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ArtistBiographyQuery;
import com.draratro.snei.mu.phone.browser.actionparam.ReleaseTracksQuery;
import com.draratro.snei.mu.phone.browser.adapter.AlbumExternalAdapter;
import com.draratro.snei.mu.phone.browser.adapter.ExternalArtistAdapter;
import com.draratro.snei.mu.phone.browser.data.ArtistItem;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.browser.cache.BrowseSession;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;

/**
 * Each presenter field stays null until its load method runs, so a branch of onPageDeselected
 * dereferences its presenter only when the load it names was started from initLoaders.
 */
public class ActivityIntentBrowse extends ActivityBrowserBase {
    /**
     * Presenter - External Album
     */
    private AlbumExternalAdapter albumPresenter;
    /**
     * Presenter - External Artist
     */
    private ExternalArtistAdapter artistPresenter;
    
    
    /**
     * Listener of event Click
     */
    private DialogInterface.OnClickListener finishClickListener = new BrowseFinishOnClickListener(this);
    /**
     * Listener of event Cancel
     */
    private DialogInterface.OnCancelListener finishCancelListener = new BrowseFinishOnCancelListener(this);
    /**
     * Listener of event Key
     */
    private DialogInterface.OnKeyListener keyListener = new BrowseSearchKeyListener(this);
    
    
    
    /**
     * Compares position with the ordinals of the two browse types this activity can load; a
     * matching branch hands off to another screen and finishes, and any other position does
     * nothing.
     */
    @Override
    public void onPageDeselected(int position) {
        // A load reported again after the screen was opened (the list's change notice) opens nothing more.
        if (isFinishing()) {
            return;
        }
        if (position == BrowseType.ARTIST_EXTERNAL.ordinal()) {
            // resetListCount on the artist presenter yields the loaded ArtistItem, whose name,
            // GUID and image GUID become separate extras below; artistPresenter is assigned only
            // in loadArtist.
            ArtistItem artistItem = this.artistPresenter.resetListCount();
            // Built on parentActivity rather than this and sent through launch(), unlike the album
            // branch, which uses startActivity with task flags.
            Intent launcher = new Intent(this.parentActivity, ActivityTabRelatedBase.class);
            launcher.putExtra("TAB_INDEX", 0);
            launcher.putExtra("ARTIST_NAME", artistItem.getName());
            launcher.putExtra("ARTIST_GUID", artistItem.getGuid());
            launcher.putExtra("BACKGROUND_IMAGE_GUID", artistItem.getImageGuid());
            launcher.putExtra("DATAOBJECT_ARTIST", true);

            // The exit animations are set before the launch, and finish() comes last so this
            // screen does not stay behind the artist screen.
            this.setExitAnimations();
            this.launch(launcher);
            this.finish();
        }
        else if (position == BrowseType.ALBUM_EXTERNAL.ordinal()) {
            // Unlike the artist branch, the whole ReleaseItem goes as the DataObject extra instead
            // of separate fields.
            ReleaseItem albumItem = this.albumPresenter.resetListCount();
            Intent launcher = new Intent(this, ActivityAlbumTrackExternal2.class);
            launcher.putExtra("DataObject", albumItem);
            // NEW_TASK together with CLEAR_TASK starts the track screen in a cleared task, with no
            // earlier activity of that task beneath it.
            launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            launcher.putExtra("IS_MYLIB", false);
            launcher.putExtra("IS_ALBUM_TRACK", true);
            this.startActivity(launcher);
            this.finish();
        }
    }
    
    // Dispatches the incoming intent by its sub type
    @Override
    protected void initLoaders() {
        // Every check reads the extra from getIntent() again; SUB_TYPE picks the branch, then TYPE
        // must be "guid" and DATA must pass the GUID pattern, and each failing step logs its own
        // reason and finishes the activity.
        if (this.getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.SUB_TYPE") != null) {
            if (this.getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.SUB_TYPE").equals("artist")) {
                if (this.getIntent().hasExtra("com.draratro.snei.mu.intent.extra.TYPE") && this.getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.TYPE").equals("guid")) {
                    String data = this.getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.DATA");
                    // matches() needs the whole string to fit, and the class joins a-f with 0-9,
                    // so DATA must be exactly 32 lowercase hex digits; a 32-character string of
                    // 0-9 and a-f passes, while uppercase A-F or a 36-character dashed GUID fails
                    // and finishes.
                    if (data != null && data.matches("[[a-f][0-9]]{32}+")) {
                        // The screen switch happens later, when the artist load reports and
                        // reaches the ARTIST_EXTERNAL branch of onPageDeselected.
                        loadArtist(data);
                    } 
                    else {
                        Logger.debug("IntentLaucnher", "Invalid GUID");
                        this.finish();
                    }
                }
                else {
                    Logger.debug("IntentLaucnher", "No type key");
                    this.finish();
                }
            }
            else if (this.getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.SUB_TYPE").equals("album")) {
                if (this.getIntent().hasExtra("com.draratro.snei.mu.intent.extra.TYPE") && this.getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.TYPE").equals("guid")) {
                    String data = this.getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.DATA");
                    if (data != null && data.matches("[[a-f][0-9]]{32}+")) {
                        // Ends in the ALBUM_EXTERNAL branch of onPageDeselected once the release
                        // has loaded.
                        loadAlbum(data);
                    } 
                    else {
                        Logger.debug("IntentLaucnher", "Invalid GUID");
                        this.finish();
                    }
                } 
                else {
                    Logger.debug("IntentLaucnher", "No type key");
                    this.finish();
                }
            } 
            else {
                Logger.debug("IntentLaucnher", "Invalid sub type");
                this.finish();
            }
        } 
        else {
            Logger.debug("IntentLaucnher", "No sub type key");
            this.finish();
        }
    }
    
    /**
     * Gives the base class the catalog title string resource id.
     */
    @Override
    public int onComplete() {
        return R.string.CATALOG_TITLE_TXT;
    }
    
    /**
     * Activate Album Adapter and retrieves Album information using its GUID
     * @param albumGuid Album GUID
     */
    protected void loadAlbum(String albumGuid) {
        // The session is also stored in the inherited listLoader field; the cast throws
        // ClassCastException unless the session built for ALBUM_EXTERNAL has an
        // AlbumExternalAdapter as its listener.
        BrowseSession browseSession = listLoader = getOrCreateLoader("EXTERNAL_ALBUM", BrowseType.ALBUM_EXTERNAL);
        this.albumPresenter = (AlbumExternalAdapter) browseSession.getListener();
        // This activity is registered as the data load listener before execute() starts the load.
        this.albumPresenter.setDataLoadListener(this);
        ReleaseTracksQuery query = new ReleaseTracksQuery(false, albumGuid);
        // The query holding the GUID is set as the action parameter before execute(), which runs
        // the session with it.
        browseSession.setActionParam(query);
        browseSession.execute();
    }

    /**
     * Empty override with no super call, so the base class's action bar setup does not run for
     * this screen.
     */
    @Override
    protected void setupActionBar() {
    }
    
    public void loadArtist(String artistGuid) {
        // Mirrors loadAlbum with the ARTIST_EXTERNAL loader, an ExternalArtistAdapter presenter
        // and an ArtistBiographyQuery for the GUID.
        BrowseSession browseSession = listLoader = getOrCreateLoader("ARTIST_EXTERNAL", BrowseType.ARTIST_EXTERNAL);
        this.artistPresenter = (ExternalArtistAdapter) browseSession.getListener();
        this.artistPresenter.setDataLoadListener(this);
        ArtistBiographyQuery query = new ArtistBiographyQuery(false, artistGuid);
        browseSession.setActionParam(query);
        browseSession.execute();
    }

    @Override
    protected void setupContentViews() {
        this.setContentView(R.layout.startup_layout);
        // Shows dialog id 2, which onCreateDialog builds as the progress-only dialog, over the
        // startup layout while the load runs.
        showDialog(2);
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        AlertDialog.Builder builder = null;
        // Id 2 gives the loading dialog and id 4 the network error alert; any other id goes to the
        // base class.
        switch(id) {
            // Create searching dialog (only progress bar)
            case 2:
                dialog = new Dialog(this, R.style.splashdialogstyle);
                dialog.setContentView(R.layout.startup_customdialog_splash_only_loading);
                dialog.setOnCancelListener(this.finishCancelListener);
                dialog.setOnKeyListener(this.keyListener);
                break;
            // Create network error dialog
            case 4:
                builder = new AlertDialog.Builder(this);
                // The error dialog uses the same cancel and key listeners as the loading dialog,
                // so both react alike. Its only button is OK, handled by finishClickListener.
                dialog = builder.setTitle(R.string.NETWORK_UNAVAILABLE_TXT)
                       .setMessage(R.string.NETWORK_UNAVAILABLE_DESC_TXT)
                       .setOnCancelListener(this.finishCancelListener)
                       .setNeutralButton(R.string.OK_BUTTON_TXT, this.finishClickListener)
                       .setOnKeyListener(this.keyListener)
                       .create();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        
        return dialog;
    }
}
