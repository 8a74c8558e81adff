/*
 * Receives search queries and shows the results in artist, album and song tabs. During initTabs,
 * handleIntent takes the query from ACTION_VIEW (data string or QUERY extra), from ACTION_SEARCH
 * or from a custom search action, saves typed queries as recent suggestions, puts the query back
 * as SEARCH_KEY and keeps it in static lastQuery. The opening tab is TAB_INDEX for External
 * launches, otherwise the stored SEARCH_LAST_TAB. A later SEARCH or VIEW intent starts a fresh
 * instance marked as a local search, and this one finishes. Zoom resume animations play only while
 * handleIntent and onResume have not yet zeroed them.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupSearchAlbum;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupSearchArtist;
import com.draratro.snei.mu.phone.browser.activitygroup.ActivityGroupSearchTrack;
import com.draratro.snei.mu.phone.browser.data.AnimationData;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;

public class ActivityTabSearchCommon extends ActivityTabBrowserBase
{
	/**
	 * Applied by onResume; setupTabListeners sets both to 0, so the zoom plays at most on the
	 * first resume.
	 */
	private int resumeEnterAnim = R.anim.zoom_enter;
	private int resumeExitAnim = R.anim.zoom_exit;
	/**
	 * Static, so it is shared by all instances; it is null when handleIntent found no query.
	 */
	static String lastQuery;

	String prefFileName = "PREF_FILE_BROWSER";

	protected Intent addTab(Class<?> cls, String tag, int iconId, int labelId)
	{
        @SuppressWarnings("unchecked")
		Intent intent = new Intent().setClass(this, cls);
        super.addTab( intent, tag, iconId, R.layout.browser_viewitem_tab, labelId );
        return intent;
    }
	
	@Override
	protected void initTabs()
	{
		setContentView(R.layout.browser_tab_items_3);
		
        // Runs before the tabs are added, so the launching intent already carries SEARCH_KEY when
        // the groups start.
        handleIntent(getIntent());
        addTab( ActivityGroupSearchArtist.class    , "SEARCH_COMMON_ARTIST", R.drawable.browser_tab_artists_ico, R.string.MYLIB_CATEGORY_ARTISTS_TXT );
        addTab( ActivityGroupSearchAlbum.class     , "SEARCH_COMMON_ALBUM", R.drawable.browser_tab_album_ico, R.string.MYLIB_CATEGORY_ALBUMS_TXT );
        addTab( ActivityGroupSearchTrack.class     , "SEARCH_COMMON_TRACK", R.drawable.browser_tab_songs_ico, R.string.MYLIB_CATEGORY_SONGS_TXT );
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

	/**
	 * Only zeroes the resume animations, despite its name.
	 */
	public void setupTabListeners()
	{
    	// Reset the animations
    	resumeEnterAnim = 0;
    	resumeExitAnim = 0;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // When External is false, the base reads the index stored under SEARCH_LAST_TAB through
        // lastTabIndexKey.
        if (getIntent().getBooleanExtra("External", false))
        {
	        // This tab activity relaunched index will be passed with intent
	        currentTab = getIntent().getIntExtra( "TAB_INDEX", 0 );
        }
        else
        {
        	this.lastTabIndexKey = "SEARCH_LAST_TAB";
            currentTab = getStoredInt(this.lastTabIndexKey, 0);
        }
        
       // An ACTION_SEARCH launch takes its tab directly from BrowserPrefs, not from currentTab.
       if(Intent.ACTION_SEARCH.equals(getIntent().getAction()))
			selectTab( BrowserPrefs.getInt(getApplicationContext(), prefFileName, "SEARCH_LAST_TAB", 0) );
	   else
        	selectTab( currentTab );
    }

	@Override
	protected void onNewIntent( Intent intent )
	{
		// Writes back the value just read so that SEARCH_LAST_TAB is stored before the relaunch.
		int index = BrowserPrefs.getIntFallback(this, prefFileName, "SEARCH_LAST_TAB", 0);
		
		BrowserPrefs.putInt(this, prefFileName, "SEARCH_LAST_TAB", index);
		
		// Intents with any other action leave this instance running, and getIntent is unchanged.
		if (Intent.ACTION_SEARCH.equals(intent.getAction()) || Intent.ACTION_VIEW.equals(intent.getAction()))
		{
            startLocalSearch(intent);
            finish();
		}
	}
	
	
    /**
     * Marks the search local in APP_DATA, which the new instance's handleIntent reads as isLocal.
     * It retargets the received intent to this class and sets NO_ANIMATION, which replaces any
     * other flags.
     */
    private void startLocalSearch(Intent intent)
    {
    	if (searchAppData == null) {
    		searchAppData = new Bundle();
    	}
    	searchAppData.putBoolean("IS_LOCAL_SEARCH", true);
    	intent.putExtra(SearchManager.APP_DATA, searchAppData);
    	intent.setClass(this, ActivityTabSearchCommon.class);
    	intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    	
		startActivity(intent);
		
		disableTransitions();
    }
    
    private void handleIntent(Intent intent)
    {
        String query = null;
        boolean hasExitAnim = false;
        boolean isLocal = false;
		
        // A VIEW data string is used as the query without being saved as a suggestion; only the
        // QUERY extra path records it.
        if(Intent.ACTION_VIEW.equals(intent.getAction()))
        {
            query = getIntent().getDataString();
            if(query != null)
            {
                intent.putExtra("SEARCH_KEY", query);
            }
            else
            {
                query = intent.getStringExtra(SearchManager.QUERY);
                if(query != null)
                {
                    SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
                        "com.draratro.snei.mu.phone.browser.data.SearchSuggestionProvider", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
                    suggestions.saveRecentQuery(query, null);
                    intent.putExtra( "SEARCH_KEY", query );
                    searchAppData = intent.getBundleExtra(SearchManager.APP_DATA);
                    
                    if (searchAppData != null) {
                    	hasExitAnim = searchAppData.getBoolean("HAS_EXIT_ANIMATION");
                    	isLocal = searchAppData.getBoolean("IS_LOCAL_SEARCH");
                    }
                }
            }
        }
        // For the custom action, the query is already in the SEARCH_KEY extra and is written back
        // unchanged.
        if("com.draratro.snei.mu.intent.action.SEARCH".equals(intent.getAction()))
        {
            Bundle bundle = getIntent().getExtras();
            query = bundle.getString("SEARCH_KEY");
            
            if (query != null) {
                intent.putExtra( "SEARCH_KEY", query );
            }
        }
        if (Intent.ACTION_SEARCH.equals(intent.getAction()))
        {
            query = intent.getStringExtra(SearchManager.QUERY);
            if(query != null)
            {
                SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
                    "com.draratro.snei.mu.phone.browser.data.SearchSuggestionProvider", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
                suggestions.saveRecentQuery(query, null);
                intent.putExtra( "SEARCH_KEY", query );
                searchAppData = intent.getBundleExtra(SearchManager.APP_DATA);
                
                if (searchAppData != null) {
                	hasExitAnim = searchAppData.getBoolean("HAS_EXIT_ANIMATION");
                	isLocal = searchAppData.getBoolean("IS_LOCAL_SEARCH");
                }
            }
        }
        
        // Overwritten on every call, so lastQuery becomes null when the intent holds no query.
        lastQuery = query;
        
        // No HAS_EXIT_ANIMATION zeroes the resume animations and disables transitions.
        // HAS_EXIT_ANIMATION with IS_LOCAL_SEARCH zeroes them only. HAS_EXIT_ANIMATION without
        // IS_LOCAL_SEARCH keeps the zoom for the first resume.
        if(!hasExitAnim)
        {
            setupTabListeners();
        	disableTransitions();
        }
        else if(isLocal)
        {
        	setupTabListeners();
        	
        }
    }

    @Override
    protected void onPause()
    {
    	super.onPause();
    	
    	// Flag for the hosted search activities
    	ActivitySearchInterface.finishOnResume = true;
    }
    
    @Override
    public void onResume()
    {
    	super.onResume();
    	
	      // Set the animations
    	overridePendingTransition(resumeEnterAnim, resumeExitAnim);
    	setupTabListeners();
    }

    @Override
    public boolean onSearchRequested()
    {
    	// Clear the animation flag
    	AnimationData.getInstance().setAnimating(false);
    	
    	// Opens the search dialog with no initial query, not preselected, carrying searchAppData,
    	// and not as a global search.
    	startSearch(null, false, searchAppData, false);
        return true;
    }
}
