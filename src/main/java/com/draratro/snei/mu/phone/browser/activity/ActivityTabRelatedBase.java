/*
 * Shows three related-content tabs for one artist or album: top songs, discography and related
 * artists. onCreate copies the artist and album identifiers from the launching intent into fields
 * before the base onCreate runs, and addTab puts them into every tab's intent. A new intent does
 * not update the tabs; instead a fresh instance is started and this one finishes. For basic
 * subscribers, each tab tap also resets a stored upgrade-suggestion preference.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupBase;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupRelatedAlbum;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupRelatedArtist;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupRelatedTrack;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.browser.util.SubscriptionChecker;

public class ActivityTabRelatedBase extends ActivityTabBrowserBase
{
	public final int initialTab = 0;
	
	// Data needed for the child activities
	private String artistGuid = null;
	private String artistName = null;
	private String albumGuid = null;
	private String backgroundImageGuid = null;

	/**
	 * Builds the TabSpec here rather than through the base addTab, and uses a text-only indicator
	 * from browser_viewitem_tab_related.
	 */
	protected Intent addTab(Class<?> cls, String tag, int labelId )
	{
		@SuppressWarnings("unchecked")
		Intent intent = new Intent().setClass(this, cls);
        intent.putExtra( "ARTIST_GUID", artistGuid);
        intent.putExtra( "ARTIST_NAME", artistName);
        intent.putExtra( "ALBUM_GUID", albumGuid);
        intent.putExtra( "BACKGROUND_IMAGE_GUID", backgroundImageGuid);
        // Each tab intent carries FROM_INTENT_KEY=true along with the four identifiers, which are
        // included even when null.
        intent.putExtra("FROM_INTENT_KEY", true);
        
        TabHost.TabSpec spec = getTabHost().newTabSpec(tag);
        spec.setContent(intent);
        
        // The indicator is inflated with no parent; setIndicator is only called when the inflated
        // root is a RelativeLayout.
        View tab = getLayoutInflater().inflate(R.layout.browser_viewitem_tab_related, null);
        RelativeLayout layout;
       
    	if(tab instanceof RelativeLayout)
		{
    		layout = (RelativeLayout)tab;
    	}
    	else
    	{
    		layout = null;
    	}
    		
    	
    	if (layout != null)
    	{
    		// The label is written only when textbox_demo is a TextView; otherwise the layout is
    		// still used as the indicator, without text.
    		View view = layout.findViewById(R.id.textbox_demo);
    		
    		TextView tv;
    		
	    	if(view != null && view instanceof TextView)
	    	{
	    		tv = (TextView)view;
	    	}
	    	else
	    	{
	    		tv = null;
	    	}
			String text = getResources().getString(labelId);
			if (tv != null)
			{
				tv.setText(text );
			}
    		spec.setIndicator(layout);
		}
		
        getTabHost().addTab(spec);
    	// Keeps the shared tabCount in step, since this path adds to the TabHost directly.
    	tabCount++;
        return intent;
    }
	
	@Override
	protected void initTabs()
	{
		setContentView(R.layout.browser_tab_items_3);
        
        // Tab order is songs 0, albums 1, artists 2.
        addTab( ActivityGroupRelatedTrack.class    , "RELATED_TRACK", R.string.TOP_SONGS_TXT );
        addTab( ActivityGroupRelatedAlbum.class    , "RELATED_ALBUM", R.string.DISCOGRAPHY_TITLE_TXT );
        addTab( ActivityGroupRelatedArtist.class    , "RELATED_ARTIST", R.string.RELATED_ARTIST_TXT );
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
		// Returns a string resource id for the title, where the other tab screens return a view
		// id.
		return R.string.RELATED_TITLE_TXT;
	}

	@Override
	public void onClick(View v)
	{
		int current = getTabHost().getCurrentTab();
        int tab = indexOfTab(v);

        // For a basic subscription, every tap stores 0 under KEY_SUBS_UPGRADE_SUGGESTED in
        // PREF_FILE_BROWSER before the tab is switched or reset.
        if ( SubscriptionChecker.getInstance().isBasic( this.getApplicationContext() ) )
        {
        	BrowserPrefs.putInt(this, "PREF_FILE_BROWSER",
        			"KEY_SUBS_UPGRADE_SUGGESTED", 0);
        }
        
        if (current != tab)
        {
        	switchToTab(tab);
        }
        else
        {
        	ActivityGroupBase current_activity = (ActivityGroupBase)(getCurrentActivity());
            // Reselecting a tab only finishes the group's children; no root activity is relaunched
            // here.
            current_activity.finishChildren();
        }
		
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	// Save the artist information
        Intent intent = getIntent();
        // Read before super.onCreate so that addTab sees these values when the tabs are built.
        artistGuid = intent.getStringExtra("ARTIST_GUID");
        artistName = intent.getStringExtra("ARTIST_NAME");
        albumGuid = intent.getStringExtra("ALBUM_GUID");
        backgroundImageGuid = intent.getStringExtra("BACKGROUND_IMAGE_GUID");
        super.onCreate(savedInstanceState);
		
		//Disable animation for the tab transition
        this.overridePendingTransition(0, 0);

        // currentTab is not assigned in this class, so the value set by the base is used.
        selectTab( currentTab );
    }

	@Override
	protected void onNewIntent( Intent intent )
	{
		super.onNewIntent(intent);
		
		// Restart this activity with the new intent's data
    	startActivity( intent );
    	finish();
	}
	
}
