/*
 * Lists the recently added albums chart and opens an album's track list when a row is tapped.
 * initLoaders binds the list loader for this browse type with a ReleaseListParam(true).
 * onRequestSucceeded turns a pending refresh into an adapter reset and reload, and later refreshes
 * the adapter in place while reloading is set.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ReleaseListParam;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;

public class ActivityRecentlyAddedAlbumChart extends ActivitySearchBase {

    protected final String tag = "ACTIVITY_RECENTLY_ADDED_ALBUM_CHART";
    
    @Override
	public void onItemSelected(MediaItem item) {
		// Only albums get a menu; other item types are ignored.
		if (item instanceof ReleaseItem) {
			showReleaseMenu(item);
		}
	}
    
    @Override
    protected void onRequestSucceeded(OperationResult result) {
        // A pending refresh is consumed here: the adapter is reset and the loader runs again, and
        // reloading routes later successes to an in-place refresh.
        if (needsRefresh) {
            needsRefresh = false;
            reloading = true;
            ((AdapterBrowserBase) currentLoader).reset();
            listLoader.execute();
        } else if (reloading) {
            ((AdapterBrowserBase) currentLoader).refresh(dataObject);
            ((AdapterBrowserBase) currentLoader).loadCursorData();
        } else {
            super.onRequestSucceeded(result);
        }
    }
    
    @Override
    public void onPageDeselected(int position) {
        if (reloading) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setLoadingIndicator(false);
                }
            });
        }
    }
    
    @Override
    public void onTabChanged(int position) {
    	// A tab change only offers the retry dialog for that position.
    	showRetryDialog(position);
    }
    
    @Override
    protected void initLoaders() {
    	listLoader = getOrCreateLoader(tag, BrowseType.RECENTLY_ADDED_ALBUM_CHART);
    	
    	ReleaseListParam item = new ReleaseListParam(true);
    	listLoader.setActionParam(item);
    }
    
    @Override
    protected void setResourceIds() {
        iconRes = R.drawable.def_albm_large_ico;
        titleRes = R.string.RECENTLY_ADDED_ALBUM_TXT;
        emptyTextRes = R.string.LST_NO_ALBUM_TXT;

        exitAnimEnterRes = R.anim.zoom_enter_back;
        exitAnimExitRes = R.anim.zoom_exit_back;
        scrollListener = null;
    }
    
    @Override
    public int onComplete() {
    	return R.id.item_home;
    }
    
    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        // The empty view is set up after the base action bar setup.
        setupEmptyView();
        findViewById(R.id.actionbar_icon).setOnClickListener(viewClickListener);
    }

    @Override
    public Context refreshNpStatus() {
        return this;
    }

    @Override
    protected void setupContentViews() {
        setContentView(R.layout.browser_recently_added_album_chart);
    }
    
    @Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		MediaItem data = getItemAt(position);
		prepareScreenshotTransition();

		final Intent intent = new Intent(this, ActivityRecentlyAddedAlbumsChartTracks.class);
		// The tracks screen receives the tapped item under "DataObject" with IS_MYLIB false, and
		// is started through activityHost rather than startActivity.
		intent.putExtra("IS_MYLIB", false);
		intent.putExtra("DataObject", data);
		activityHost.launch(intent);
	}
}
