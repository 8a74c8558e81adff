/*
 * Shows search results in three tabs: artists, albums and songs. Intent booleans choose the
 * artist-album variant for slot 0 and the album-track variant for slot 1. The opening tab comes
 * from the TAB_INDEX extra (default 0), and each switch to another tab stores its index as
 * SEARCH_LAST_TAB in PREF_FILE_BROWSER. Tapping the tab already shown finishes its children, and
 * on tabs 0 and 1 it also restores the root search list.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupBase;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupSearchAlbum;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupSearchAlbumTrack;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupSearchArtist;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupSearchArtistAlbum;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupSearchTrack;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;

public class ActivityTabSearch extends ActivityTabBrowserBase
{
	
	/**
	 * Same file name that ActivityTabSearchCommon uses for SEARCH_LAST_TAB.
	 */
	String prefFileName = "PREF_FILE_BROWSER";

	
	protected Intent addTab(Class<?> cls, String tag, int iconId, int labelId)
	{
        @SuppressWarnings("unchecked")
		Intent intent = new Intent().setClass(this, cls);
        // Uses the search-specific tab item layout.
        super.addTab( intent, tag, iconId, R.layout.browser_viewitem_tab_search, labelId );
        return intent;
    }
	
	@Override
	protected void initTabs()
	{
		setContentView(R.layout.browser_tab_items_3);

		// IS_ARTIST_ALBUM swaps the group used for tab 0, and IS_ALBUM_TRACK below swaps tab 1;
		// the labels stay the same either way.
		boolean IsArtistAlbum = getIntent().getBooleanExtra("IS_ARTIST_ALBUM", false);
		if (IsArtistAlbum)
			 addTab( ActivityGroupSearchArtistAlbum.class    , "SEARCH_ARTIST_ALBUM", R.drawable.browser_tab_artists_ico, R.string.MYLIB_CATEGORY_ARTISTS_TXT );
		else
            addTab( ActivityGroupSearchArtist.class    , "SEARCH_ARTIST", R.drawable.browser_tab_artists_ico, R.string.MYLIB_CATEGORY_ARTISTS_TXT );

	    Boolean IsAlbumTrack = getIntent().getBooleanExtra("IS_ALBUM_TRACK", false);
        if (IsAlbumTrack)
        	addTab( ActivityGroupSearchAlbumTrack.class, "SEARCH_ALBUM_TRACK", R.drawable.browser_tab_album_ico, R.string.MYLIB_CATEGORY_ALBUMS_TXT );
        else
        	addTab( ActivityGroupSearchAlbum.class, "SEARCH_ALBUM", R.drawable.browser_tab_album_ico, R.string.MYLIB_CATEGORY_ALBUMS_TXT );
        addTab( ActivityGroupSearchTrack.class   , "SEARCH_TRACK", R.drawable.browser_tab_songs_ico, R.string.MYLIB_CATEGORY_SONGS_TXT );
        
        // currentTab is set here in initTabs, and onCreate selects it after super.onCreate.
        currentTab = getIntent().getIntExtra("TAB_INDEX", 0);
        
        disableTransitions();
        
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
		return R.id.item_search;
	}

	@Override
	public void onClick(View v)
	{
		int current = getTabHost().getCurrentTab();
        int tab = indexOfTab(v);

        if (current != tab)
        {
        	// The index is stored only when switching to a different tab, not when reselecting the
        	// current one.
        	BrowserPrefs.putInt(this, prefFileName, "SEARCH_LAST_TAB", tab);
        	switchToTab(tab);
        }
        else
        {
        	ActivityGroupBase current_activity_group = (ActivityGroupBase)(getCurrentActivity());
            current_activity_group.finishChildren();
            // Tab 0 falls back to ActivitySearchArtist and tab 1 to ActivitySearchAlbum, replacing
            // the group's root when another activity is current; tab 2 only finishes children.
            if( current == 0 )
            {
                Activity current_activity = current_activity_group.getCurrentActivity();
                
                if( current == 0 && 
                	!(current_activity instanceof ActivitySearchArtist))
                {
                	current_activity_group.removeActivityAt( 0 );
                	current_activity_group.launchActivity( "ACTIVITY_SEARCH_ARTIST", true, ActivitySearchArtist.class );
                }
            }
            else if( current == 1 && 
            	!(current_activity_group.getCurrentActivity() instanceof ActivitySearchAlbum))
            {
            	current_activity_group.removeActivityAt( 0 );
            	current_activity_group.launchActivity( "ACTIVITY_SEARCH_ALBUM", true, ActivitySearchAlbum.class );
            }            
        }
		
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        selectTab( currentTab );
    }

}
