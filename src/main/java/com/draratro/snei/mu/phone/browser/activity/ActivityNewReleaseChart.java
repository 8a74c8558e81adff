/*
 * Shows a chart of new releases, loading its first 100 entries through the NEW_RELEASE_CHART
 * loader, with an empty view and an action-bar icon handler set up in setupActionBar. Clicking a
 * row prepares a screenshot transition and opens ActivityNewReleaseChartTracks. The MediaItem at
 * that position goes as the "DataObject" extra, with IS_MYLIB false.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ReleaseListParam;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;

public class ActivityNewReleaseChart extends ActivityMyLibraryBase {
    /**
     * Key passed to getOrCreateLoader for this chart's loader.
     */
    protected final String tag;

    public ActivityNewReleaseChart() {
        super();
        tag = "ACTIVITY_NEW_RELEASE_CHART";
    }

    @Override
    public void onItemSelected(MediaItem item) {
        showTrackMenu(item);
    }

    @Override
    protected void initResources() {
        defaultIconRes = R.drawable.def_albm_large_ico;
        titleRes = R.string.NEW_RELEASES_TXT;
        emptyTextRes = R.string.LST_NO_ALBUM_TXT;
        exitAnimEnterRes = R.anim.zoom_enter_back;
        exitAnimExitRes = R.anim.zoom_exit_back;
    }

    @Override
    public void onTabChanged(int retryEventTabId) {
        // Shows the retry dialog for the tab id it receives.
        showRetryDialog(retryEventTabId);
    }

    @Override
    protected void initLoaders() {
        listLoader = getOrCreateLoader(tag, BrowseType.NEW_RELEASE_CHART);

        // Unlike the track screens, this query sets no explicit-lyrics filter; it asks for 100
        // entries from offset 0.
        ReleaseListParam query = new ReleaseListParam(false);
        query.setRange(0, 100);

        listLoader.setActionParam(query);
    }
    @Override
    public int onComplete() {
        return R.id.item_home;
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        setupEmptyView();
        findViewById(R.id.actionbar_icon).setOnClickListener(viewClickListener);
    }


    @Override
    public Context refreshNpStatus() {
        return this;
    }

    /**
     * Can be overriden to specify alternate layout.
     */
    @Override
    protected void setupContentViews() {
        setContentView(R.layout.browser_new_release_chart);
    }


    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        MediaItem media = getItemAt(position);
        // The screenshot transition is prepared before the intent is built and launched through
        // activityHost.
        prepareScreenshotTransition();
        Intent intent = new Intent(ActivityNewReleaseChart.this, ActivityNewReleaseChartTracks.class);
        intent.putExtra("IS_MYLIB", false);
        intent.putExtra("DataObject", media);
        activityHost.launch(intent);
    }
}
