/*
 * Shows the global top chart list as a screen built on ActivitySearchBase. loadContent builds a
 * TopChartRequest from the launching intent and hands it to a list helper tagged for this screen,
 * while initResources and setLayout supply its layout, title, empty message and animations.
 * Selecting an item opens either its details or the item itself, page changes go to showPage, and
 * a row click opens ActivityGlobalTopChartTracks for that chart.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.constants.ListType;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.request.TopChartRequest;

public class ActivityGlobalTopChart extends ActivitySearchBase implements DataItemSelectListener , PageChangeListener {

    /**
     * Tag used with ListType.GLOBAL_TOP_CHART to obtain this screen's list helper.
     */
    protected final String activityTag = "ACTIVITY_GLOBAL_TOP_CHART";
    
    @Override
    public void onItemSelected(MediaItem dataItem) {
        // Items here are either TrackItem or ReleaseItem; any other MediaItem type fails the
        // ReleaseItem cast below.
        if(dataItem instanceof TrackItem) {
            if(((TrackItem)dataItem).hasDetails() == true) {
                selected = true;
                showDetails(dataItem);
            } else {
                selected = true;
                showItem(dataItem);
            }
        } else {
            // Release items get the same handling as tracks: details when they have them,
            // otherwise the item view.
            if(((ReleaseItem)dataItem).hasDetails() == true) {
                selected = true;
                showDetails(dataItem);
            } else {
                selected = true;
                showItem(dataItem);
            }
        }
    }
    
    @Override
    public void onPageChanged(int page) {
        showPage(page);
    }
    
    @Override
    protected void loadContent() {
        // The helper must be fetched before loadRequest, since it receives the request and fills
        // the list.
        listHelper = getListHelper(activityTag, ListType.GLOBAL_TOP_CHART);
        Intent catIntent = getIntent();
        // The CAT_GUID extra is passed unchanged to TopChartRequest; if the extra is absent it
        // arrives as null.
        String catName = catIntent.getStringExtra("CAT_GUID");
        TopChartRequest r = new TopChartRequest(catName);
        
        listHelper.loadRequest(r);
    }
    
    @Override
    protected void initResources() {
        defaultImageRes = R.drawable.def_albm_large_ico;
        titleRes = R.string.GLOBAPTOP100_SONGS_TXT;
        emptyMessageRes = R.string.LST_NO_ALBUM_TXT;
        enterAnimRes = R.anim.zoom_enter_back;
        exitAnimRes = R.anim.zoom_exit_back;
        // This screen shows no extra view above its list.
        extraView = null;
    }
    
    @Override
    protected void onRefresh() {
        super.onRefresh();
        updateViews();
    }
    
    @Override
    public Context getContext() {
        return this;
    }
    
    @Override
    protected void setLayout() {
        setContentView(R.layout.browser_global_top_chart);
    }
    
    @Override
    protected boolean isSearchEnabled() {
        // Search is turned off here, so the base class offers no search for this list.
        return false;
    }
    
    /**
     * Opens the track list for the clicked chart, passing the item as "MediaItem" and marking it
     * as not from the user's library.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MediaItem dataItem = getDataItem(position);
        
        // Navigation is prepared before the launch, as the track screen's back-key handler also
        // does before finishing.
        prepareNavigation();

        final Intent intent = new Intent(this, ActivityGlobalTopChartTracks.class);
        intent.putExtra("IS_MYLIB", false);
        intent.putExtra("MediaItem", dataItem);
        launcher.launch(intent);
    }
}
