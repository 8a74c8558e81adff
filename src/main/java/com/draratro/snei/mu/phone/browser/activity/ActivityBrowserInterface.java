/*
 * Fetches and opens album or artist details named in the launching intent. On each resume it reads
 * the SUB_TYPE extra: "album" loads album tracks through an EXTERNAL_ALBUM session, and any other
 * value loads an artist biography through an ARTIST_EXTERNAL session. In both cases the activity
 * registers itself as the presenter's data-load listener. When a page deselect callback arrives,
 * it takes the item from the matching presenter and starts the artist or album screen with it in a
 * new task. A static finishRequested flag, if set, makes the next resume clear it and finish
 * instead of loading.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Intent;
import android.util.Log;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ArtistBiographyQuery;
import com.draratro.snei.mu.phone.browser.actionparam.ReleaseTracksQuery;
import com.draratro.snei.mu.phone.browser.adapter.AlbumExternalAdapter;
import com.draratro.snei.mu.phone.browser.adapter.ExternalArtistAdapter;
import com.draratro.snei.mu.phone.browser.data.ArtistItem;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.browser.data.BrowserFlags;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;

public class ActivityBrowserInterface extends ActivityBrowserBase {

    /**
     * Static, so one value is shared by all instances of this screen.
     */
    static boolean finishRequested = false;

    /**
     * Set only by loadAlbumInformation and read in the album branch of onPageDeselected.
     */
    private AlbumExternalAdapter albumPresenter;
    /**
     * Set only by loadArtistInformation and read in the artist branch.
     */
    private ExternalArtistAdapter artistPresenter;

    @Override
    public void onPageDeselected(int groupNumber) {

        // If Artist Show Artist, if Album Show Album.
        if (groupNumber == BrowseType.ARTIST_EXTERNAL.ordinal()) {
            ArtistItem artist = artistPresenter.resetListCount();

            Intent myIntent = new Intent(this,
                    ActivityArtistAlbumExternal.class);
            // The detail screen is started in a new task.
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            myIntent.putExtra("DataObject", artist);
            startActivity(myIntent);
        } else {
            ReleaseItem album = albumPresenter
                    .resetListCount();

            Intent myIntent = new Intent(this,
                    ActivityAlbumTrackExternal.class);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            myIntent.putExtra("DataObject", album);
            startActivity(myIntent);
        }
    }

    @Override
    protected void initLoaders() {
    }

    @Override
    public int onComplete() {
        // Returns the catalog title string resource.
        return R.string.CATALOG_TITLE_TXT;
    }

    /**
     * Requests the information of the album with the given guid.
     * 
     * @param albumGuid
     */
    protected void loadAlbumInformation(String albumGuid) {
        Log.e("External", "getAlbumInformation called");
        com.draratro.snei.mu.phone.browser.cache.BrowseSession session = getOrCreateLoader(
                "EXTERNAL_ALBUM", BrowseType.ALBUM_EXTERNAL);

        this.albumPresenter = (AlbumExternalAdapter) session.getListener();
        // This activity must implement PageChangeListener, or the cast throws ClassCastException.
        this.albumPresenter.setDataLoadListener((PageChangeListener) this);

        Log.e("External", "getAlbumInformation guid = " + albumGuid);
        ReleaseTracksQuery params = new ReleaseTracksQuery(
                false, albumGuid);
        // The query is set on the session before execute sends it.
        session.setActionParam(params);
        session.execute();
    }

    @Override
    protected void setupActionBar() {
        // Sets shared static state on BrowserFlags, so it affects every screen that reads it.
        BrowserFlags.featureEpsilon = true;
        BrowserFlags.externalAppTarget = "ACTION_BROWSE";
    }

    /**
     * Requests the information of the artist with the given id.
     * 
     * @param artistId
     */
    public void loadArtistInformation(String artistId) {
        com.draratro.snei.mu.phone.browser.cache.BrowseSession session = getOrCreateLoader(
                "ARTIST_EXTERNAL", BrowseType.ARTIST_EXTERNAL);

        this.artistPresenter = (ExternalArtistAdapter) session.getListener();

        // Same cast as in loadAlbumInformation, so the same PageChangeListener requirement holds.
        this.artistPresenter.setDataLoadListener((PageChangeListener) this);

        ArtistBiographyQuery params = new ArtistBiographyQuery(
                false, artistId);
        session.setActionParam(params);
        session.execute();
    }

    @Override
    protected void setupContentViews() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A pending finish request takes priority over loading.
        if (finishRequested) {
            finishRequested = false;
            finish();
        } else if (getIntent().getStringExtra(
                "com.draratro.snei.mu.intent.extra.SUB_TYPE").equals(
                "album")) {
            loadAlbumInformation(getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.DATA"));
        } else {
            loadArtistInformation(getIntent().getStringExtra("com.draratro.snei.mu.intent.extra.DATA"));
        }
    }

}
