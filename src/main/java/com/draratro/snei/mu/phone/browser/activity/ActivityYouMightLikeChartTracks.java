/*
 * Lists the tracks for one you-might-like entry and launches playback from a tapped row.
 * initLoaders reads the data object extra and keeps its guid as screenName. It queries tracks by
 * that guid in the range 0 to 100, excluding explicit lyrics when the cloud setting is on.
 * onItemSelected and onItemClick both ignore a track whose note is "true" while cloud is enabled;
 * otherwise onItemClick fills the shared playbackRequest, logs the play event and calls
 * launchPlayer. Back presses set up a left slide transition before the base class handles the key.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.TrackSearchByGuidQuery;
import com.draratro.snei.mu.phone.browser.adapter.MixedItemAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.SlideDirection;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.data.ListRow;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

public class ActivityYouMightLikeChartTracks extends ActivitySearchBase {

    /**
     * Fields a click does not assign, notably extra and note for non-track rows, keep earlier
     * values.
     */
    private ListRow playbackRequest = new ListRow();
    /**
     * Null until initLoaders runs, then the data guid; it is both the query guid and the request
     * label.
     */
    private String screenName = null;
    /**
     * Cleared at the start of each onItemClick and set only for rows of view type 2.
     */
    private TrackItem selectedTrack = null;

    @Override
    public void onItemSelected(MediaItem item) {
        // Only a TrackItem with note "true" while the cloud setting is enabled is ignored; any
        // other item is selected.
        if (item instanceof TrackItem) {
            if (!((TrackItem) item).getNote().equals("true")
                    || !super.isSettingsCloudEnabled()) {
                super.thirdMode = true;
                super.showTrackMenu(item);
            }
        } else {
            super.thirdMode = true;
            super.showTrackMenu(item);
        }
    }

    @Override
    public void onTabChanged(int index) {
        this.showRetryDialog(index);
    }

    @Override
    protected void initLoaders() {
        // The extra is read first, so getDataGuid on the next line can supply the guid for
        // screenName.
        readDataObjectExtra();
        screenName = super.getDataGuid();

        super.listLoader = super.getOrCreateLoader(
                "ACTIVITY_YOU_MIGHT_LIKE_CHART_TRACKS",
                BrowseType.YOU_MIGHT_LIKE_CHART_TRACKS);

        // The query is keyed by screenName, and setRange(0, 100) bounds the requested tracks.
        TrackSearchByGuidQuery trackSearchQuery = new TrackSearchByGuidQuery(
                false, screenName);
        trackSearchQuery.setRange(0, 100);
        // Explicit lyrics are excluded exactly when the cloud setting is enabled, the same setting
        // that blocks flagged tracks on selection.
        trackSearchQuery.setExcludeExplicitLyrics(super.isSettingsCloudEnabled());
        super.listLoader.setActionParam(trackSearchQuery);
    }

    @Override
    protected void setResourceIds() {
        super.iconRes = R.drawable.def_song_ico;
        super.titleRes = R.string.YOU_MIGHT_LIKE_TXT;
        super.emptyTextRes = R.string.LST_NO_SONG_TXT;
        // The list icon is a song icon, while the large icon is the album icon.
        super.largeIconRes = R.drawable.def_albm_large_ico;
    }

    @Override
    public int onComplete() {
        return R.id.item_home;
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        this.findViewById(R.id.actionbar_icon).setOnClickListener(super.viewClickListener);
    }

    @Override
    public Context refreshNpStatus() {
        return this;
    }

    @Override
    protected boolean allowNetworkOnMainThread() {
        // The answer is whatever refreshIfNetworkChanged returns at call time.
        return super.refreshIfNetworkChanged();
    }

    @Override
    protected void setupContentViews() {
        this.setContentView(R.layout.browser_you_might_like_chart);
    }

    /**
     * Casts the loader's listener to MixedItemAdapter, whose view type decides whether the row is
     * read as a track. The two branches differ only in subtitle and in the analytics label; both
     * set label to screenName, rank 2, hidden from isPageOne and level to the position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        MixedItemAdapter mixedAdapter = (MixedItemAdapter) super.listLoader.getListener();

        boolean allSongsEnabledFlag = true;
        selectedTrack = null;

        // Only rows of view type 2 are read as TrackItems. Other rows clear selectedTrack and leave
        // extra and note as an earlier tap left them.
        if (mixedAdapter.getItemViewType(position) == 2) {
            TrackItem item = (TrackItem) mixedAdapter.getItem(position);
            selectedTrack = item;
            // item and selectedTrack are the same object, so the item checks below only run for a
            // non-null track.
            if (selectedTrack != null) {

                this.playbackRequest.extra = this.selectedTrack.getImageGuid();

                if ((item != null) && (item.getNote().equals("true"))) {
                    allSongsEnabledFlag = false;
                }

                if (item != null) {
                    this.playbackRequest.note = item.getGuid();
                } else {
                    this.playbackRequest.note = "null";
                }
            }

        }

        // A flagged track with cloud enabled launches nothing, leaving only extra and note
        // updated.
        if (this.selectedTrack != null) {

            if (!super.isSettingsCloudEnabled() || allSongsEnabledFlag) {
                    this.playbackRequest.label = screenName;
                    this.playbackRequest.rank = 2;
                    this.playbackRequest.hidden = isPageOne(position);
                    this.playbackRequest.level = position;
                    this.playbackRequest.visible = false;
                    this.playbackRequest.subtitle = selectedTrack.getName();

                    int countOfExplicitItems = 0;

                    // Every row from index 2 on is cast to TrackItem. Any non-null row there that
                    // is not a TrackItem makes the cast throw.
                    if (!SettingsManager.isExplicitContents(this.getContext())) { // do not include explicit items
                        for (int i = 2; i < super.listLoader.getListener()
                                .getCount(); i++) {
                            TrackItem tempItem = (TrackItem) mixedAdapter.getItem(i);
                            if ((tempItem != null)
                                    && (tempItem.getNote().equals("true"))) {
                                countOfExplicitItems++;

                            }
                        }

                    }
                    // With 110 rows and 5 explicit, 110 − 2 − 5 = 103 is above 100, so pinned is
                    // false; 102 rows would leave 95 and set pinned true.
                    if ((super.listLoader.getListener().getCount() - 2 - countOfExplicitItems) > 100) {
                        this.playbackRequest.pinned = false;
                    } else {
                        this.playbackRequest.pinned = true;
                    }
                    this.playbackRequest.subtitle = selectedTrack.getName();

                    // summary carries the same playable count as the pinned test, as text.
                    this.playbackRequest.summary = Integer
                            .toString(super.listLoader.getListener().getCount()
                                    - 2 - countOfExplicitItems);

                    this.playbackRequest.subtitle = selectedTrack.getName();

                    AnalyticsTracker.trackEvent(getApplicationContext(), "CLOUD_PLAYER_FROM_YML", "PLAY",
                            "CLOUD_PLAYER_FROM_YOU_MIGHT_LIKE Song: " + selectedTrack.getName()
                                    + " Album: " + selectedTrack.getReleaseName(), 0, true, null, 0);
                    EventPayload event = new EventPayload();
                    event.setCategory("CLOUD_PLAYER_FROM_YML");
                    event.setLabel("CLOUD_PLAYER_FROM_YOU_MIGHT_LIKE Song: " + selectedTrack.getName()
                            + " Album: " + selectedTrack.getReleaseName());
                    event.setDeviceType("MOBILE");
                    if (AnalyticsHelper.tracker != null) {
                        AnalyticsHelper.tracker.log("PLAY", event);
                    }
                    Logger.debug("Event Action: PLAY Event Category: CLOUD_PLAYER_FROM_YML Event Label: CLOUD_PLAYER_FROM_YOU_MIGHT_LIKE");

                    super.launchPlayer(this.playbackRequest);
            }
        } else if (!super.isSettingsCloudEnabled() || allSongsEnabledFlag) {
                this.playbackRequest.label = screenName;
                this.playbackRequest.rank = 2;
                this.playbackRequest.hidden = isPageOne(position);
                this.playbackRequest.level = position;
                this.playbackRequest.visible = false;

                int countOfExplicitItems = 0;

                if (!SettingsManager.isExplicitContents(this.getContext())) { // do not include explicit items
                    for (int i = 2; i < super.listLoader.getListener()
                            .getCount(); i++) {
                        TrackItem tempItem = (TrackItem) mixedAdapter.getItem(i);
                        if ((tempItem != null) && (tempItem.getNote().equals("true"))) {
                            countOfExplicitItems++;

                        }
                    }

                }
                this.playbackRequest.summary = Integer
                        .toString(super.listLoader.getListener().getCount() - 2
                                - countOfExplicitItems);

                if ((super.listLoader.getListener().getCount() - 2 - countOfExplicitItems) > 100) {
                    this.playbackRequest.pinned = false;
                } else {
                    this.playbackRequest.pinned = true;
                }

                // The label carries the base class's shuffle message instead of song and album
                // names.
                AnalyticsTracker.trackEvent(getApplicationContext(), "CLOUD_PLAYER_FROM_YML", "PLAY",
                        "CLOUD_PLAYER_FROM_YOU_MIGHT_LIKE" + super.shuffleLaunchedMessage, 0, true, null, 0);
                EventPayload event = new EventPayload();
                event.setCategory("CLOUD_PLAYER_FROM_YML");
                event.setLabel("CLOUD_PLAYER_FROM_YOU_MIGHT_LIKE" + super.shuffleLaunchedMessage);
                event.setDeviceType("MOBILE");
                if (AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("PLAY", event);
                }
                Logger.debug("Event Action: PLAY Event Category: CLOUD_PLAYER_FROM_YML Event Label: CLOUD_PLAYER_FROM_YOU_MIGHT_LIKE");

                super.launchPlayer(this.playbackRequest);
        }
    }

    /**
     * Only the back key prepares the screenshot transition and sets a left slide direction; every
     * key, back included, is then passed to the base handler.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            prepareScreenshotTransition();
            animationState.setDirection(SlideDirection.LEFT);

        }
        return super.onKeyDown(keyCode, event);
    }

}
