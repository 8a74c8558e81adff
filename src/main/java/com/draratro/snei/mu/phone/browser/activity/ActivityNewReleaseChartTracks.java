/*
 * Lists the tracks of one new release. Its guid is read from the launching intent in initLoaders
 * and sent as a TrackSearchByGuidQuery for 100 tracks from offset 0. onItemSelected sets
 * secondMode and shows the track menu unless the item is an explicit TrackItem while the setting
 * is on. onItemClick fills the shared trackParams and launches the player through one of two
 * branches, depending on whether any track has been selected so far. The back key prepares a
 * screenshot transition and a left slide before the base handling.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.TransientStore;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.TrackSearchByGuidQuery;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.SearchCloudAdapter;
import com.draratro.snei.mu.phone.browser.data.ListRow;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.SlideDirection;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

public class ActivityNewReleaseChartTracks extends ActivitySearchBase {
    private final String tag;
    /**
     * Guid taken from the data object extra; it keys the query and becomes trackParams.label for
     * the player.
     */
    private String chartName = null;
    private ListRow trackParams;
    /**
     * Written on every click of a view type 2 row, even with null, and kept across other clicks.
     * It decides which branch of onItemClick runs.
     */
    private TrackItem selectedTrack;

    public ActivityNewReleaseChartTracks() {
        super();
        tag = "ACTIVITY_NEW_RELEASE_CHART_TRACKS";
        trackParams = new ListRow();
        selectedTrack = null;
    }

    @Override
    public void onItemSelected(MediaItem item) {
        if (item instanceof TrackItem) {
            // Non-track items always open the menu; a track with note "true" is blocked only when
            // isSettingsCloudEnabled is true.
            boolean isExplicit = ((TrackItem) item).getNote().equals("true");
            if (isExplicit && isSettingsCloudEnabled()) {
                // Explicit content is not opened.
            } else {
                secondMode = true;
                showTrackMenu(item);
            }
        } else {
            secondMode = true;
            showTrackMenu(item);
        }
    }

    @Override
    public void onTabChanged(int retryEventTabId) {
        showRetryDialog(retryEventTabId);
    }

    @Override
    protected void initLoaders() {
        // readDataObjectExtra must run before getDataGuid, so chartName comes from the intent that
        // started this screen.
        readDataObjectExtra();

        chartName = super.getDataGuid();

        listLoader = getOrCreateLoader(tag, BrowseType.NEW_RELEASE_CHART_TRACKS);

        // Create the query object for the server
        TrackSearchByGuidQuery query = new TrackSearchByGuidQuery(false, chartName);
        query.setRange(0, 100);
        query.setExcludeExplicitLyrics(isSettingsCloudEnabled());
        listLoader.setActionParam(query);
    }

    @Override
    protected void setResourceIds() {
        iconRes = R.drawable.def_song_ico;
        titleRes = R.string.NEW_RELEASES_TXT;
        emptyTextRes = R.string.LST_NO_SONG_TXT;
        largeIconRes = R.drawable.def_albm_large_ico;
        exitAnimEnterRes = R.anim.zoom_enter_back;
        exitAnimExitRes = R.anim.zoom_exit_back;
    }

    @Override
    public int onComplete() {
        return R.id.item_home;
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        findViewById(R.id.actionbar_icon).setOnClickListener(viewClickListener);

        // NewReleaseChartTracksRunnable is posted to the UI thread after the icon click handler is
        // set.
        runOnUiThread(new NewReleaseChartTracksRunnable((this)));
    }

    @Override
    public Context refreshNpStatus() {
        return this;
    }

    @Override
    protected boolean allowNetworkOnMainThread() {
        return refreshIfNetworkChanged();
    }

    /**
     * Can be overriden to specify alternate layout.
     */
    @Override
    protected void setupContentViews() {
        setContentView(R.layout.browser_global_top_chart);
    }



    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        SearchCloudAdapter adapter = (SearchCloudAdapter) listLoader.getListener();
        boolean isExplicit = false;
        // View type 2 marks a track row in SearchCloudAdapter. Other rows leave selectedTrack and
        // trackParams.note as they were.
        if (adapter.getItemViewType(position) == 2) {
            TrackItem item = (TrackItem) adapter.getItem(position);
            selectedTrack = item;
            isExplicit = item != null && item.getNote().equals("true");
            // This is for searchlist.
            if (item != null) {
                trackParams.note = item.getGuid();
            } else {
                trackParams.note = "null";
            }
        }
        // This branch runs when a track has been selected in this click or an earlier one; the
        // else branch covers clicks made before any track was chosen.
        if (null != selectedTrack) {
            if (isSettingsCloudEnabled() && isExplicit) {
            // Explicit content is not played.
            } else {
                trackParams.label = chartName;
                trackParams.rank = 2;
                // A click on the header sets the shuffle flag.
                trackParams.hidden = isPageOne(position);
                trackParams.level = position;
                trackParams.visible = false;
                trackParams.expanded = true;
                int explicitCount = 0;
                if (!SettingsManager.isExplicitContents(getContext())) {
                    // retrieve a explicit content count
                    for (int index = 2; index < listLoader.getListener().getCount(); index++) {
                        TrackItem item = (TrackItem) adapter.getItem(index);
                        if (item != null && item.getNote().equals("true")) {
                            explicitCount++;
                        }
                    }
                }
                // Here the summary counts all tracks, explicit ones included, while the other
                // branch subtracts explicitCount.
                trackParams.summary = Integer.toString(currentLoader.getCount() - 2);
                // Use the child activity class name as the unique
                // id for TransientStore 'linking' feature.
                trackParams.link = getSimpleClassName(getClass());
                // The item cache is stashed under the key written to trackParams.link; only this
                // branch does so.
                TransientStore.stash(((AdapterBrowserBase) currentLoader).getItemCache(), trackParams.link);
                // don't count header
                if ((listLoader.getListener().getCount() - 2) - explicitCount > 100) {
                    trackParams.pinned = false;
                } else {
                    // The list has less than or equal to 100 items.
                    trackParams.pinned = true;
                }
                // The player receives the selected track's name as the subtitle.
                trackParams.subtitle = selectedTrack.getName();

                AnalyticsTracker.trackEvent(getApplicationContext(), "CLOUD_PLAYER_FROM_NEW_RELEASES", "PLAY", "CLOUD_PLAYER_FROM_NEW_RELEASES Song: " + selectedTrack.getName() + " Album: " + selectedTrack.getReleaseName(), 0, true, null, 0);

                EventPayload eventPayload = new EventPayload();
                eventPayload.setCategory("CLOUD_PLAYER_FROM_NEW_RELEASES");
                eventPayload.setLabel("CLOUD_PLAYER_FROM_NEW_RELEASES Song: " + selectedTrack.getName() + " Album: " + selectedTrack.getReleaseName());
                eventPayload.setDeviceType("MOBILE");
                if (AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("PLAY", eventPayload);
                }
                Logger.debug("Event Action: PLAY Event Category: CLOUD_PLAYER_FROM_NEW_RELEASES Event Label: CLOUD_PLAYER_FROM_NEW_RELEASES");
                super.launchPlayer(trackParams);
            }
        } else {
            if (isSettingsCloudEnabled() && isExplicit) {
                // Explicit content is not played.
            } else {
                trackParams.label = chartName;
                trackParams.rank = 2;
                // A click on the header sets the shuffle flag.
                trackParams.hidden = isPageOne(position);
                trackParams.level = position;
                // Same flags as the first branch, but no link is set, no cache is stashed and no
                // subtitle is written.
                trackParams.expanded = true;
                trackParams.visible = false;
                int explicitCount = 0;
                if (!SettingsManager.isExplicitContents(getContext())) {
                    // retrieve a explicit content count
                    for (int index = 2; index < listLoader.getListener().getCount(); index++) {
                        TrackItem item = (TrackItem) adapter.getItem(index);
                        if (item != null && item.getNote().equals("true")) {
                            explicitCount++;
                        }
                    }
                }
                // Counts tracks after the two leading rows, minus explicit ones.
                trackParams.summary = Integer.toString((listLoader.getListener().getCount() - 2) - explicitCount);
                if ((listLoader.getListener().getCount() - 2) - explicitCount > 100) {
                    trackParams.pinned = false;
                } else {
                    // The list has less than or equal to 100 items.
                    trackParams.pinned = true;
                }
                // With no selected track, the analytics label appends shuffleLaunchedMessage
                // instead of song and album names.
                AnalyticsTracker.trackEvent(getApplicationContext(), "CLOUD_PLAYER_FROM_NEW_RELEASES", "PLAY", "CLOUD_PLAYER_FROM_NEW_RELEASES" + shuffleLaunchedMessage, 0, true, null, 0);

                EventPayload eventPayload = new EventPayload();
                eventPayload.setCategory("CLOUD_PLAYER_FROM_NEW_RELEASES");
                eventPayload.setLabel("CLOUD_PLAYER_FROM_NEW_RELEASES" + shuffleLaunchedMessage);
                eventPayload.setDeviceType("MOBILE");
                if (AnalyticsHelper.tracker != null) {
                    AnalyticsHelper.tracker.log("PLAY", eventPayload);
                }
                Logger.debug("Event Action: PLAY Event Category: CLOUD_PLAYER_FROM_NEW_RELEASES Event Label: CLOUD_PLAYER_FROM_NEW_RELEASES");
                super.launchPlayer(trackParams);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // For the back key only, the screenshot transition and left slide direction are set before
        // the base class handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            prepareScreenshotTransition();
            animationState.setDirection(SlideDirection.LEFT);
        }
        return super.onKeyDown(keyCode, event);
    }
}
