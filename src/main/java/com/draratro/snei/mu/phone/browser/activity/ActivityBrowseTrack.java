package com.draratro.snei.mu.phone.browser.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.TransientStore;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.SongListParam;
import com.draratro.snei.mu.phone.browser.adapter.BrowseListAdapter;
import com.draratro.snei.mu.phone.browser.adapter.TrackListAdapter;
import com.draratro.snei.mu.phone.browser.data.BrowseItem;
import com.draratro.snei.mu.phone.browser.data.ListRow;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.fw.appbase.RequestResult;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

/**
 * Lists the songs of one genre, named by the GENRE_GUID and GENRE_NAME intent extras, and starts
 * playback when a song is clicked.
 */
public class ActivityBrowseTrack extends ActivityBrowseBase {

    private final String     screenTag = "ACTIVITY_BROWSE_TRACK";
    private ListRow playParams  = new ListRow();
    private int              startIndex;

    private String           genreGuid = null;

    // This is set when an item is selected.
    private TrackItem selectedTrack = null;

    @Override
    public void onItemSelected(BrowseItem item) {
        if (item instanceof TrackItem) {
            // A restricted track is not highlighted while restrictions are on.
            if (((TrackItem) item).getRestrictedFlag().equals("true")
                    && isRestrictionEnabled()) {
                // Don't do anything.
            } else {
                highlightItem(item);
            }
        }
    }

    @Override
    public boolean onKeyEvent(View v, int keyCode, KeyEvent event) {
        return handleKeyEvent(v, keyCode, event);
    }

    @Override
    protected void onRequestSucceeded(RequestResult result) {
        runOnUiThread(new HideLoadingIndicatorRunnable2(this));
        // The first success after a refresh request does not show its result. It clears the cache
        // and reloads, and sets isRefreshing so later successes only redraw the list.
        if (needsRefresh) {
            needsRefresh = false;
            isRefreshing = true;
            ((BrowseListAdapter) listAdapter).clearItems();
            SongListParam params = new SongListParam(
                    genreGuid);
            int start = params.getStart();
            int end = params.getEnd();
            // If startIndex is outside the default range, reload from row 0 to 20 past it. For
            // example, startIndex 150 gives the range 0 to 170.
            if (startIndex < start || startIndex > end) {
                // Outside the current range, so reload from the top up to past the start index.
                end = startIndex + 20;
                start = 0;
            }
            if (session != null) {
                session.getCache().clear();
                params.setRange(start, end);
                // Take the adapter before setting the new param so its old rows can be cleared
                // before load.
                listAdapter = (BrowseListAdapter) session.getAdapter();
                session.setActionParam(params);
                if (listAdapter != null) {
                    ((BrowseListAdapter) listAdapter).clearItems();
                    session.load();
                }
            }

        } else {
            if (isRefreshing) {
                ((BrowseListAdapter) listAdapter).refreshView();
            } else {
                super.onRequestSucceeded(result);
            }
        }
    }

    @Override
    public void onPageDeselected(int position) {
        // Only pass the deselect to the base class while this screen's session is still active.
        if (sessionManager.isActive(getSessionKey())) {
            super.onPageDeselected(position);
        }
        if (isRefreshing) {
            runOnUiThread(new BrowseTrackRefreshRunnable(this));
        }
        // This runs on every deselect; the refresh runnable above runs only while refreshing.
        runOnUiThread(new BrowseTrackRefreshRunnable2(this));
    }

    @Override
    protected void initSession() {
        session = getOrCreateLoader(screenTag,
                            BrowseType.BROWSE_SONGS);
        SongListParam params = new SongListParam(genreGuid);
        // The first 100 rows, the same range reloadList uses.
        params.setRange(0, 100);
        session.setActionParam(params);
    }

    @Override
    public int getScreenResourceId() {
        return R.id.item_browse;
    }

    @Override
    protected boolean isFirstPage(int pagePosition) {
        return (pagePosition == 0);
    }

    @Override
    protected void setEmptyResources() {
        emptyIconRes = R.drawable.def_song_ico;
        emptyTitleRes = R.string.MYLIB_CATEGORY_SONGS_TXT;
        emptyMessageRes = R.string.LST_NO_SONG_TXT;
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        setupHeader();
        setTextById(R.id.genre_text,
            genreName);
    }

    @Override
    protected boolean isListEditable() {
        return isEditable();
    }

    @Override
    protected void updateSweepButton() {
        if (isSweepAvailable()) {
            prepareSweep();
            selectButton(R.id.button_sweep);
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.browse_artists_view);
        findViewById(R.id.actionbar_icon)
                .setOnClickListener(actionBarClickListener);
    }

    /**
     * Reloads the song list of the current genre.
     */
    public void reloadList() {
        // Each call builds a new session, so every resume fetches the list again from row 0.
        session = getOrCreateLoader(screenTag,
                            BrowseType.BROWSE_SONGS);
        SongListParam params = new SongListParam(genreGuid);
        params.setRange(0, 100);
        if (session != null) {
            listAdapter = (BrowseListAdapter) session.getAdapter();
            session.setActionParam(params);
            if (listAdapter != null) {
                ((BrowseListAdapter) listAdapter).clearItems();
            }
            session.load();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so both fields are already set when the base class setup
        // runs.
        genreGuid = getIntent().getStringExtra(
                "GENRE_GUID");
        genreName = getIntent().getStringExtra("GENRE_NAME");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView l, View v, int position, long id) {
        boolean canplay = true;
        TrackListAdapter adapter = (TrackListAdapter) session.getAdapter();
        // Only view type 1 rows are read as tracks. For other rows, selectedTrack keeps the track
        // from an earlier click, and the code below uses it.
        if (adapter.getItemViewType(position) == 1) {
            TrackItem t = (TrackItem) adapter
                    .getItem(position);
            if (t != null) {
                playParams.trackGuid = t.getTrackGuid();
                selectedTrack = t;
                playParams.contentId = t.getContentId();
            } else {
                // This stores the literal string "null", not a null reference.
                playParams.contentId = "null";
            }
            if (t != null && t.getRestrictedFlag().equals("true")) {
                canplay = false;
            }
        }

        // A restricted track is not played while restrictions are on.
        if (isRestrictionEnabled() && !canplay) {
            return;
        }
        playParams.sourceType = 9;
        playParams.shuffle = false;
        playParams.albumGuid = (selectedTrack.getAlbumGuid());
        playParams.albumName = (selectedTrack.getAlbumName());
        playParams.repeat = false;
        playParams.playFromSong = true;
        playParams.genreGuid = (genreGuid);
        playParams.sourceTag = (getSourceTag(getClass()));
        playParams.genreName = (genreName);
        // Stored under sourceTag, the same key carried in playParams.sourceTag.
        TransientStore.stash(((BrowseListAdapter) listAdapter).getItems(),
            playParams.sourceTag);
        int count = 0;
        if (!SettingsManager.isRestrictedContentVisible(getApplication())) {
            // Restricted tracks are hidden, so leave them out of the track
            // count. Row 0 is not counted.
            for (int i = 1; i < this.session.getAdapter().getCount(); i++) {
                TrackItem temp = (TrackItem) adapter
                        .getItem(i);
                if (temp != null && temp.getRestrictedFlag() != null
                        && temp.getRestrictedFlag().equals("true")) {
                    count++;
                }
            }
        }
        // Rows minus hidden restricted tracks, as a string. For example, 120 rows with 25
        // restricted gives "95". Row 0 is part of getCount.
        playParams.trackCount = Integer.toString(session.getAdapter().getCount()
                - count);
        // More than 100 playable rows marks a large list; exactly 100 still counts as small.
        if (session.getAdapter().getCount() - count > 100) {
            playParams.smallList = false;
        } else {
            playParams.smallList = true;
        }
        // Track AnalyticsTracker
        if (selectedTrack != null) {
            // The same play event goes to both trackers. The second is sent only when
            // AnalyticsHelper.tracker exists, and it carries MOBILE as a connection type instead
            // of in the label.
            AnalyticsTracker.trackEvent(getApplicationContext(),
                "MY_LIBRARY_PLAYER : MOBILE",
                "PLAY : MOBILE",
                "PLAYER_FROM_MY_LIBRARY_TRACK " + "Artist: "
                        + selectedTrack
                                .getArtistName()
                        + " Album: "
                        + selectedTrack
                                .getAlbumName()
                        + " Song: "
                        + selectedTrack
                                .getSongName() + " : MOBILE", 0, true,
                null, 0);
            EventPayload eventPayload = new EventPayload();
            eventPayload.setCategory("MY_LIBRARY_PLAYER");
            eventPayload.setLabel("PLAYER_FROM_MY_LIBRARY_TRACK " + "Artist: "
                    + selectedTrack
                            .getArtistName()
                    + " Album: "
                    + selectedTrack
                            .getAlbumName()
                    + " Song: "
                    + selectedTrack
                            .getSongName());
            eventPayload.setConnectionType("MOBILE");
            if (AnalyticsHelper.tracker != null) {
                AnalyticsHelper.tracker.log("PLAY", eventPayload);
            }
        }
        Logger
                .debug("Event Action: PLAY Event Category: "
                        + "MY_LIBRARY_PLAYER Event Label: "
                        + "PLAYER_FROM_MY_LIBRARY_TRACK");
        super.launchPlayer(playParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The indicator is hidden again in onRequestSucceeded.
        if (!SettingsManager.isLoadingIndicatorDisabled(getApplicationContext())) {
            findViewById(R.id.loading_indicator).setVisibility(
                    View.VISIBLE);
        }
        reloadList();
    }
}
