/*
 * Configures a browse screen whose loader uses the YOU_MIGHT_LIKE_CHART browse type with a
 * ReleaseDetailQuery, and turns a row tap into a playback request. The overridden setup hooks
 * supply resources, the layout, the loader and the action bar icon listener. On a tap, onItemClick
 * reads the row's TrackItem from the loader's adapter and fills the shared playbackRequest field.
 * It then sends a play event to AnalyticsTracker and, when one is registered, to
 * AnalyticsHelper.tracker, and passes the request to launchPlayer.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.TransientStore;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ReleaseDetailQuery;
import com.draratro.snei.mu.phone.browser.adapter.YouMightLikeChartAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.data.ListRow;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;

/**
 * Chart of "you might like" albums. A tap fills one reused ListRow and passes it to
 * playSelection, unless the cloud setting blocks an item whose note is "true".
 */
public class ActivityYouMightLikeChart extends ActivitySearchBase {
    protected final String screenName = "ACTIVITY_YOU_MIGHT_LIKE_CHART";
    /**
     * Set on every onItemClick to the adapter's item at the tapped position, which can be null.
     */
    private TrackItem selectedTrack = null;

    /**
     * Fields a branch of onItemClick does not assign, such as extra, subtitle or link, keep the
     * values from an earlier tap.
     */
    private ListRow playbackRequest = new ListRow();

    public ActivityYouMightLikeChart() {
    }

    /**
     * Sets the base class's thirdMode flag before asking it to show the track menu; unlike the
     * tracks screen, no note or cloud check is made here.
     */
    @Override
    public void onItemSelected(MediaItem item) {
        super.thirdMode = true;
        super.showTrackMenu(item);
    }

    @Override
    public void onTabChanged(int index) {
        this.showRetryDialog(index);
    }

    @Override
    protected void initLoaders() {
        // The loader is looked up or created under this screen's key, and only then receives its
        // ReleaseDetailQuery action parameter.
        super.listLoader = super.getOrCreateLoader("ACTIVITY_YOU_MIGHT_LIKE_CHART",
                BrowseType.YOU_MIGHT_LIKE_CHART);

        ReleaseDetailQuery releaseDetailQuery = new ReleaseDetailQuery();
        super.listLoader.setActionParam(releaseDetailQuery);
    }

    @Override
    protected void setResourceIds() {
        super.iconRes = R.drawable.def_albm_large_ico;
        super.titleRes = R.string.YOU_MIGHT_LIKE_TXT;
        super.emptyTextRes = R.string.LST_NO_ALBUM_TXT;
        super.exitAnimEnterRes = R.anim.zoom_enter_back;
        super.exitAnimExitRes = R.anim.zoom_exit_back;
        // Cleared to null, so this screen supplies no scroll listener.
        super.scrollListener = null;
    }

    @Override
    public int onComplete() {
        return R.id.item_home;
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        // The empty view is set up after the base action bar, and the icon listener is attached
        // last.
        this.setupEmptyView();

        this.findViewById(R.id.actionbar_icon).setOnClickListener(super.viewClickListener);
    }

    @Override
    public Context refreshNpStatus() {
        return this;
    }

    @Override
    protected void setupContentViews() {
        this.setContentView(R.layout.browser_you_might_like_chart);
    }

    /**
     * Casts the loader's listener to YouMightLikeChartAdapter, so the loader must have been built
     * with that adapter type. Then one of two branches fills the rest of playbackRequest and
     * launches it. With a track, summary is the adapter's item count and the item cache is stashed
     * under link. Without one, summary is the playable count.
     */
    @Override
     public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        YouMightLikeChartAdapter ymlChartAdapter = (YouMightLikeChartAdapter) super.listLoader.getListener();

        // The label comes from the base list's item at the position, not from the adapter's
        // TrackItem.
        this.playbackRequest.label = super.getItemAt(position).getGuid();

        TrackItem currentItem = (TrackItem) ymlChartAdapter.getItem(position);
        this.selectedTrack = currentItem;

        // Stays true unless the tapped track's note is "true"; together with the cloud setting it
        // decides whether anything is launched.
        boolean allSongsEnabledFlag = true;

        if (selectedTrack != null) {
            this.playbackRequest.extra = this.selectedTrack.getImageGuid();

            if ((currentItem != null)
                    && (currentItem.getNote().equals("true")))
            {
                allSongsEnabledFlag = false;
            }
        }

        if (currentItem != null) {
            this.playbackRequest.note = currentItem.getGuid();
        } else {
            // With no track the note is the literal text "null", not a Java null.
            this.playbackRequest.note = "null";
        }


        // For a tapped track, playback proceeds when cloud is disabled or the track is not
        // flagged. A flagged track with cloud enabled launches nothing, and only label, extra and
        // note change.
        if (this.selectedTrack != null) {
            if (!super.isSettingsCloudEnabled() || allSongsEnabledFlag) {

                    // rank is fixed at 10 on this screen and level records the tapped position.
                    this.playbackRequest.rank = 10;
                    this.playbackRequest.hidden = false;
                    this.playbackRequest.level = position;
                    this.playbackRequest.visible = false;
                    this.playbackRequest.subtitle = selectedTrack.getName();

                    this.playbackRequest.expanded = true;
                    int countOfExplicitItems = 0;

                    // When explicit content is off, counts rows from index 2 onward whose note is
                    // "true"; rows 0 and 1 are never counted.
                    if (!SettingsManager.isExplicitContents(this.getContext())) { // do not include explicit items
                        for (int i = 2; i < super.listLoader.getListener().getCount(); i++) {
                            TrackItem tempItem = (TrackItem) ymlChartAdapter.getItem(i);
                            if ((tempItem != null)
                                    && (tempItem.getNote().equals("true"))) {
                                countOfExplicitItems++;

                            }
                        }

                    }
                    // Playable count is list count minus 2 minus explicit rows. With 105 rows and
                    // 3 explicit it is 100, which is not above 100, so pinned is true; at 101 or
                    // more, pinned is false.
                    if ((super.listLoader.getListener().getCount() - 2 - countOfExplicitItems) > 100) {
                        this.playbackRequest.pinned = false;
                    } else {
                        this.playbackRequest.pinned = true;
                    }
                    this.playbackRequest.subtitle = selectedTrack.getName();

                    this.playbackRequest.summary = Integer
                            .toString(ymlChartAdapter.getItemCount());

                    // The simple class name becomes link and is also the key under which the
                    // adapter's item cache is stashed.
                    this.playbackRequest.link = super
                            .getSimpleClassName(this.getClass());

                    TransientStore.stash(ymlChartAdapter.getItemCache(),
                            this.playbackRequest.link);

                    // The label joins the song and album names of the tapped track.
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
                this.playbackRequest.rank = 10;
                this.playbackRequest.hidden = false;
                this.playbackRequest.level = position;
                this.playbackRequest.visible = false;

                this.playbackRequest.expanded = true;
                int countOfExplicitItems = 0;

                if (!SettingsManager.isExplicitContents(this.getContext())) { // do not include explicit items
                    // This scan starts at index 1, unlike the tapped-track branch, while two rows
                    // are still subtracted below.
                    for (int i = 1; i < super.listLoader.getListener().getCount(); i++) {
                        TrackItem tempItem = (TrackItem) ymlChartAdapter.getItem(i);
                        if ((tempItem != null)
                                && (tempItem.getNote().equals("true"))) {
                            countOfExplicitItems++;

                        }
                    }

                }
                // Here summary is the playable count; with 50 rows and 4 explicit it is "44".
                this.playbackRequest.summary = Integer
                        .toString(super.listLoader.getListener().getCount() - 2
                                - countOfExplicitItems);

                if ((super.listLoader.getListener().getCount() - 2 - countOfExplicitItems) > 100) {
                    this.playbackRequest.pinned = false;
                } else {
                    this.playbackRequest.pinned = true;
                }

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
}
