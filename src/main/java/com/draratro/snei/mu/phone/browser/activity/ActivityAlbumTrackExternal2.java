/*
 * Catalog screen listing an album's tracks. initLoaders sets the global flag, reads the album from
 * the intent and gives the loader a track query limited to 0 to 100. Clicks fill one reused
 * ListRow that is passed to launchPlayer. Blocked tracks are skipped when the cloud setting is on,
 * and long presses open menus. onPause and back handling end the screen.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.TrackSearchQuery;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.SearchTextAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.ListRow;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.browser.data.SlideDirection;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.nutil.TransientStore;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

/**
 * Activity Browser External (Album Track)
 *
 */
public class ActivityAlbumTrackExternal2 extends ActivitySearchBase implements AdapterView.OnItemLongClickListener {
	
	private final String screenId = "ACTIVITY_ALBUM_TRACK_EXTERNAL";
	
	private String albumGuid = null;
	private ReleaseItem albumData = null;
	
	/**
	 * One reused object. Fields not set on a click keep their value from an earlier click, such as
	 * note when the row is not type 2.
	 */
	private final ListRow pendingAction = new ListRow ();

	@Override
	protected void initLoaders() {
		com.draratro.snei.mu.phone.browser.data.BrowserFlags.featureEpsilon = true;

		readDataObjectExtra() ;
		
		listLoader = getOrCreateLoader(screenId, BrowseType.ALBUM_TRACK) ;
		
		// Requires a ReleaseItem under DataObject. albumGuid and setResourceIds both depend on it.
		albumData	= (ReleaseItem)getIntent().getSerializableExtra("DataObject");
		albumGuid = albumData.getGuid();
		
		// Defaults to false when IS_MYLIB is absent.
		this.myLibrary = getIntent().getBooleanExtra("IS_MYLIB", false) ;
		TrackSearchQuery action = new TrackSearchQuery(false, albumGuid);
		action.setRange(0, 100);
		action.setExcludeExplicitLyrics(isSettingsCloudEnabled()) ;
		listLoader.setActionParam(action) ;
		
	}

	@Override
	protected void setResourceIds() {
		iconRes = R.drawable.def_song_ico;
		// albumData is assigned in initLoaders. If this runs first, it is still null.
		searchKey = albumData.getName(); 
		// No Track
		emptyTextRes = R.string.LST_NO_SONG_TXT;

		exitAnimEnterRes = R.anim.zoom_enter_back;
		exitAnimExitRes = R.anim.zoom_exit_back;
		scrollListener = this;
		largeIconRes = R.drawable.def_albm_large_ico;
	}
	
	@Override
	public int onComplete() {
		return R.string.CATALOG_TITLE_TXT;
	}
	
	@Override
	protected void setupActionBar() {
		super.setupActionBar();
		
		setupEmptyView() ;
	}
	
	@Override
	public Context getContext() {
		return this;
	}
	
	
	/**
	 * Leaves the choice to refreshIfNetworkChanged.
	 */
	@Override
	protected boolean allowNetworkOnMainThread() {
		return refreshIfNetworkChanged();
	}
	
	@Override
	protected void setupContentViews() {
		setContentView(R.layout.browser_normal_list) ;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Stays true unless a type-2 row has note "true".
		boolean notNotCloudFav = true ;
		SearchTextAdapter adapter = (SearchTextAdapter) this.listLoader.getListener() ;
		// Only view type 2 is read as a track row.
		int type = adapter.getItemViewType(position) ;
		if (type == 2) {
			TrackItem item = (TrackItem) adapter.getItem(position);
			// A note of "true" marks the track as blocked while the cloud setting is on.
			if (item != null && item.getNote().equals("true")) {
				notNotCloudFav = false ;
			}

			if (item != null) {
				pendingAction.note = item.getGuid() ;
			} else {
				// Without a track item, the string "null" is stored rather than a null reference.
				pendingAction.note = "null" ;
			}
		}
		
		// Ignore the click on a blocked track
		if (isSettingsCloudEnabled() && !notNotCloudFav) {
			// Blocked tracks start nothing, and no other pendingAction field is touched.
			return ;
		}
		
		// Album guid handed to the player.
		pendingAction.label = albumGuid;
		
		// Counted only when explicit contents are off in settings.
		int numExplicit = 0 ;
		if (!SettingsManager.isExplicitContents(getApplication())) {
			// Starts at index 2, skipping the first two non-track rows, in line with the count
			// minus 2 used below.
			for (int i = 2; i < this.listLoader.getListener().getCount();
					i++) {
				TrackItem item = (TrackItem) adapter.getItem(i);
				if (item != null && item.getNote().equals("true")) {
					numExplicit++ ;
				}
			}
		}
		// Fixed value for this screen.
		pendingAction.rank = 2;
		// Records whether the clicked position lies on page one.
		pendingAction.hidden = isPageOne(position);
		pendingAction.link = getSimpleClassName(this.getClass());
		// Stashes the current loader's item cache under this class's simple name, the same name
		// stored in link.
		TransientStore.stash(((AdapterBrowserBase) currentLoader).getItemCache(), getSimpleClassName(this.getClass()));
		pendingAction.level = position;
		pendingAction.visible = false;
		pendingAction.expanded = true;
		// Playable tracks are the rows minus 2 minus explicit ones. With 105 rows and 6 explicit,
		// 105-2-6=97, which is not over 100, so pinned is true.
		if ((this.listLoader.getListener().getCount() - 2 - numExplicit) > 100){
			pendingAction.pinned = false;
		} else {
			pendingAction.pinned = true;
		}
		// Total track rows including explicit ones: 105 rows gives "103".
		pendingAction.summary = Integer.toString(this.listLoader.getListener().getCount()-2);
		
		super.launchPlayer(pendingAction);
	}
	
	@Override
	public void onItemSelected(MediaItem mitem) {
		// Non-track items always open the track menu.
		if(mitem instanceof TrackItem) {
			TrackItem item = (TrackItem) mitem;;
			// Like a click, a blocked track is ignored while the cloud setting is on.
			if(item.getNote().equals("true") && isSettingsCloudEnabled() ){
				return;
			} else {
				showTrackMenu(mitem);	
			}
		} else {
			showTrackMenu(mitem);
		}
	}
	
	@Override
	public void onTabChanged(int currentTab) {
		showRetryDialog(currentTab) ;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// The page-zero row opens the track menu for the album itself.
		if (isPageZero(position)) {
			showTrackMenu(albumData);
		} else {
			// Other rows open the album menu only if the track is selected. Returning true
			// consumes the press either way.
			TrackItem item = (TrackItem) listLoader.getListener().getItem(position);
			if (item.isSelected()) {
				showAlbumMenu(item);
			}
		} 
		return true;
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Transition state is prepared before finish so the slide-left animation can use it.
			prepareScreenshotTransition();
			
			animationState.setDirection(SlideDirection.LEFT);
			
			finish();
			return true;
		}
		// Keys other than back go to the base handler.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Requests finish and clears the flag set in initLoaders.
		ActivityBrowserInterface.finishRequested = true;
		com.draratro.snei.mu.phone.browser.data.BrowserFlags.featureEpsilon = false;
	}
}
