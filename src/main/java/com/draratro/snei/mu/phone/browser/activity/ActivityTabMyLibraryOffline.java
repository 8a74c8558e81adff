/*
 * Shows the offline My Library screen as four tabs, each hosting an activity group: artists,
 * albums (or album tracks), songs and playlists. onCreate starts a registration check, then lets
 * the base build the screen and selects the tab named by the TAB_INDEX extra (default 3, the
 * playlists tab). onNewIntent only records a new TAB_INDEX, and onResume reselects the stored tab.
 * Tapping the tab already shown finishes that group's child activities, and on the albums tab it
 * also returns the group to the album list.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupAlbum;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupAlbumTrack;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupArtist;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupBase;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupPlayList;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupTrack;
import com.draratro.snei.mu.phone.fw.appbase.AuthResult;
import com.draratro.snei.mu.phone.fw.appbase.ModeChangeErrorHandlerActivity;
import com.draratro.snei.mu.phone.fw.appbase.ServiceLocator;

public class ActivityTabMyLibraryOffline extends ActivityTabBrowserBase
{
	/**
	 * Builds an explicit intent for the given group class and hands it to the base addTab with the
	 * standard tab item layout.
	 */
	private Intent addTab(Class<?> cls, String tag, int iconId, int labelId)
	{
        @SuppressWarnings("unchecked")
		Intent intent = new Intent().setClass(this, cls);
        super.addTab( intent, tag, iconId, R.layout.browser_viewitem_tab, labelId );
        return intent;
    }
	
	/**
	 * Starts registration through the service locator with the application context, a
	 * ModeChangeErrorHandlerActivity as error handler and false as the last option, and returns
	 * its AuthResult.
	 */
	private AuthResult setupTabListeners()
	{
    	// Run the registration check with a mode-change error handler
    	AuthResult authResult =
    	    ServiceLocator.getRegistrationService().startRegistrationWithOptions(getApplicationContext(),
    	                                      new ModeChangeErrorHandlerActivity(),
    	                                      false);
    	return authResult;
	}
	
	@Override
	protected void initTabs()
	{
		setContentView(R.layout.browser_tab_items_4);
        
        // Tab order is fixed as artists 0, albums 1, songs 2, playlists 3; the index 1 check in
        // onClick and the default TAB_INDEX of 3 rely on it.
        addTab( ActivityGroupArtist.class    , "MYLIB_ARTIST", R.drawable.browser_tab_artists_ico, R.string.MYLIB_CATEGORY_ARTISTS_TXT );
        
        // IS_ALBUM_TRACK picks which group fills slot 1; both choices share the icon and label and
        // differ only in class and tag.
        Boolean IsAlbumTrack = getIntent().getBooleanExtra("IS_ALBUM_TRACK", false);
        if (IsAlbumTrack)
        	addTab( ActivityGroupAlbumTrack.class, "MYLIB_ALBUM_TRACK", R.drawable.browser_tab_album_ico, R.string.MYLIB_CATEGORY_ALBUMS_TXT );
        else
        	addTab( ActivityGroupAlbum.class, "MYLIB_ALBUM", R.drawable.browser_tab_album_ico, R.string.MYLIB_CATEGORY_ALBUMS_TXT );
        
        addTab( ActivityGroupTrack.class   , "MYLIB_TRACK", R.drawable.browser_tab_songs_ico, R.string.MYLIB_CATEGORY_SONGS_TXT );
        addTab( ActivityGroupPlayList.class, "MYLIB_ARTIST_PLAYLIST", R.drawable.browser_tab_playlists_ico, R.string.TAB_PLAYLISTS_TXT );
	}

	@Override
	public void onResult(int requestCode)
	{
	}

	@Override
	public void onStatus(int requestCode)
	{
	}

	@Override
	public int onComplete()
	{
		// Returns a view id, where the related screen returns a title string id.
		return R.id.item_mylibrary;
	}

	@Override
	public void onClick(View v)
	{
		int current = getTabHost().getCurrentTab();
        // The tapped indicator view is mapped back to a tab index so it can be compared with the
        // current tab.
        int tab = indexOfTab(v);

        if (current != tab)
        {
        	switchToTab(tab);
        }
        else
        {
        	ActivityGroupBase current_activity_group = (ActivityGroupBase)(getCurrentActivity());
            current_activity_group.finishChildren();
            
            // On the albums tab, if the group's current activity is not ActivityMyLibraryAlbum
            // (for example, a track list reached from an album), its root is removed and the album
            // list is launched in its place.
            if( current == 1 && 
            	!(current_activity_group.getCurrentActivity() instanceof ActivityMyLibraryAlbum))
            {
            	current_activity_group.removeActivityAt( 0 );
            	current_activity_group.launchActivity( "ACTIVITY_MY_LIBRARY_ALBUM", true, ActivityMyLibraryAlbum.class );
            }
        }
		
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	// The AuthResult is not kept, and the check runs before the base onCreate.
    	setupTabListeners();
        super.onCreate(savedInstanceState);
        
        // Defaults to 3, which is the playlists tab.
        currentTab = getIntent().getIntExtra("TAB_INDEX", 3);
        selectTab( currentTab );
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK &&
            event.getRepeatCount() == 0)
        {
        }
    	
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent( Intent intent )
	{
		if (intent != null)
		{
			// This only stores the new index; onResume, which follows delivery of a new intent,
			// selects it. setIntent is not called, so getIntent still returns the launching
			// intent.
			currentTab = intent.getIntExtra("TAB_INDEX", 3);
			ActivityGroupBase current_activity_group = (ActivityGroupBase)(getCurrentActivity());
            // For index 3, the group shown before the switch has its children finished.
            if (currentTab == 3)
            {
            	current_activity_group.finishChildren();
            }
		}        
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
        // Reapplies the stored index on every resume, so a TAB_INDEX from onNewIntent takes effect
        // here.
        selectTab( currentTab );
	}
}
