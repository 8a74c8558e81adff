/*
 * Abstract base for related-content browse screens that show one list driven by the list loader's
 * adapter. setupActionBar registers this activity as the adapter's click, action, paging and count
 * listener, restores saved positions, refreshes the adapter with the data object from the
 * "DataObject" extra and attaches it to the list view. The menu methods pick an action code and
 * object type from the item's class before opening the item dialog. loadPlaylistCreate loads up to
 * 100 playlists for choosing. onStop and onDestroy stop the playlist dialogs' work.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.draratro.snei.mu.middleware.soda.api.event.LibraryActionItem.ObjectType;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.PlaylistListParam;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.PlaylistChooserAdapter;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.browser.data.SlideDirection;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.dialog.PlaylistNameDialog;
import com.draratro.snei.mu.phone.browser.dialog.PlaylistSelectionDialog;
import com.draratro.snei.mu.phone.browser.cache.BrowseSession;
import com.draratro.snei.mu.phone.browser.util.SubscriptionChecker;
import com.draratro.snei.mu.phone.infinity.artistalbums.AlbumItem;

public abstract class ActivityRelatedBase extends ActivityBrowserBase implements DataCallback,
													ViewClickListener, TabChangeListener {

	
    PlaylistSelectionDialog playlistSelectionDialog;
    PlaylistChooserAdapter playlistAdapter;
    BrowseSession browseSession;
    protected TabChangeListener countChangeListener = null;
    private DialogInterface.OnClickListener dialogClickListener = null;

    /**
     * -1 means no saved position; setupActionBar passes a position to the adapter only when it is
     * not -1.
     */
    protected int lastPosition = -1;
    protected int listPosition = -1;

    /**
     * Overwritten with the same fixed title in every setupActionBar call.
     */
    protected int titleRes = -1;
    protected boolean isMyLibrary = false;
    public String shuffleLabel = "Shuffle All Songs Is Launched";

	@Override
    protected void readDataObjectExtra() {
        dataObject = getDataObjectExtra();
    }
    
    @Override
    protected Intent buildIntent(Class activityClass, MediaItem data) {
        Intent intent = super.buildIntent(activityClass, data);
        intent.putExtra("DataObject", data);
        intent.putExtra("IS_MYLIB", isMyLibrary);
        return intent;
    }
    
    @Override
	public void onItemSelected(MediaItem item) {

	}
    
    @Override
    public void onViewClicked(View view) {

	}
    
    @Override
    public void onTabChanged(int position) {
    	showRetryDialog(position);
    }
    
    @Override
    protected void setupActionBar() {
        titleRes = R.string.SRCH_TOP_KEY_TXT;
        // This activity is its own count listener, passed to the adapter below.
        countChangeListener = this;
        loadSlideAnimations();
        setTitleText(titleRes);

        // listLoader must already be set before this runs, since its listener becomes the adapter
        // for every call below.
        currentLoader = (AdapterBrowserBase) listLoader.getListener();
        ((AdapterBrowserBase) currentLoader).setHasMore(false);
        ((AdapterBrowserBase) currentLoader).setItemClickListener((DataCallback) this);
        ((AdapterBrowserBase) currentLoader).setItemActionListener((ViewClickListener) this);
        ((AdapterBrowserBase) currentLoader).setDataLoadListener((PageChangeListener) this);
        ((AdapterBrowserBase) currentLoader).setCountChangeListener(countChangeListener);

        if (listPosition != -1) {
            ((AdapterBrowserBase) currentLoader).setListPosition(listPosition);
        }
        if (lastPosition != -1) {
            ((AdapterBrowserBase) currentLoader).setLastPosition(lastPosition);
        }

        ((AdapterBrowserBase) currentLoader).refresh(dataObject);

        final View listView = findViewById(R.id.listView);
        // The adapter, click and scroll listeners are attached only when the listView id resolves
        // to a ListView.
        if (listView instanceof ListView) {
            ListView lv = (ListView) listView;
            lv.setAdapter(currentLoader);
            lv.setOnItemClickListener(this);
            lv.setOnScrollListener(new RelatedScrollListener(this));
        }
    }
    
    @Override
    protected void showReleaseMenu(MediaItem data) {
        // Album and track items keep the base release menu; everything else gets action 10 as a
        // track, or 9 as an album when it is a ReleaseItem.
        if (data instanceof AlbumItem || data instanceof TrackItem) {
            super.showReleaseMenu(data);
        } else {
        	setTheme(android.R.style.Theme_Holo_Light);
        	objectType = ObjectType.TRACK;
        	int actionCode = 10;

            if (data instanceof ReleaseItem) {
                actionCode = 9;
                objectType = ObjectType.ALBUM;
            }

            selectedData = data;
            // selectedRelease is cleared for anything that is not a ReleaseItem.
            selectedRelease = (data instanceof ReleaseItem) ? (ReleaseItem) data : null;
            // The error dialog listener is made on first use and reused afterwards.
            if (dialogClickListener == null) {
                dialogClickListener = new RelatedErrorDialogClickListener(this);
            }
            showDialogWithItem(actionCode, selectedData, dialogClickListener, null);
        }
    }
    
    @Override
    protected void showAlbumMenu(MediaItem data) {
    	setTheme(android.R.style.Theme_Holo_Light);
        objectType = ObjectType.TRACK;
        // Action 4 is the default, 19 is used for releases and 10 (the library song menu: playlist,
        // delete) for tracks; each call gets a new click listener.
        int actionCode = 4;
        if (data instanceof ReleaseItem) {
            actionCode = 19;
            objectType = ObjectType.ALBUM;
        } else if (data instanceof TrackItem) {
        	actionCode = 10;
            objectType = ObjectType.TRACK;
        }
        selectedData = data;
        showDialogWithItem(actionCode, data, new RelatedDialogClickListener(this), null);
    }
    
    protected abstract void loadSlideAnimations();
    
    protected MediaItem getDataObjectExtra() {
    	// Returns null when the extra is absent; a value that is not a MediaItem makes the cast
    	// throw.
    	return (MediaItem) getIntent().getSerializableExtra("DataObject");
    }
    
    protected boolean isRelatedScreen() {
    	return true;
    }
    
    @Override
    protected void loadPlaylistCreate() {

        // The playlist session is looked up or created under its own tag, and its adapter reports
        // pages to pageChangeListener.
        browseSession = getOrCreateLoader("ACTIVITY_MY_LIBRARY_PLAYLIST_CREATE", BrowseType.PLAYLIST_CREATE);
        playlistAdapter = (PlaylistChooserAdapter) browseSession.getListener();

        playlistAdapter.isCacheFull();
        playlistAdapter.setDataLoadListener(pageChangeListener);

        PlaylistListParam pItem = new PlaylistListParam();
        // Only the first 100 playlists are requested before the session runs.
        pItem.setRange(0, 100);
        browseSession.setActionParam(pItem);
        browseSession.execute();

    }
    
    PlaylistNameDialog playlistNameDialog = null;
    /**
     * Created with the activity, so the listener exists before loadPlaylistCreate uses it.
     */
    private PageChangeListener pageChangeListener = new RelatedBaseListener(this);
	
	SubscriptionChecker subscriptionChecker = SubscriptionChecker.getInstance();
	
	@Override
    protected void onDestroy() {
        // Both dialogs are stopped before the base teardown; fields already nulled by onStop are
        // skipped.
        if (playlistSelectionDialog != null) {
            playlistSelectionDialog.cancelTask();
        }
        if (playlistNameDialog != null) {
			playlistNameDialog.destroy();
		}
        
        super.onDestroy();
    }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		// On back, the screenshot and a left slide direction are set before the base class
    		// handles the key.
    		prepareScreenshotTransition();
    		animationState.setDirection(SlideDirection.LEFT);
    	}

		return super.onKeyDown(keyCode, event);
	}
	
    @Override
    public void onStop() {
        super.onStop();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            Logger.debug("mDialogPlaylistLoading.dismiss()", this);
            loadingDialog.dismiss();
        }
        if (playlistSelectionDialog != null) {
            playlistSelectionDialog.cancelTask();
            // The dialogs are dropped after stopping, so a later onDestroy skips them.
            playlistSelectionDialog = null;
        }
        if (playlistNameDialog != null) {
			playlistNameDialog.destroy();
			playlistNameDialog = null;
		}
    }
}
