/*
 * Takes the category kind from the CATEGORY_KIND intent extra, finds its guid through the category
 * adapter, loads that category's channels into a grid in pages, and passes a chosen channel to the
 * player. setupActionBar needs initLoaders to have run first, because it reads categoryLoader and
 * categoryKind; it attaches the page listener to the category session and binds the channel
 * adapter to the grid. Channel pages are requested by loadSlideAnimations from row 0 and by
 * loadMoreIfNeeded from the first unloaded visible row, 100 rows each time. Grid taps and the
 * positive dialog button check the subscription type: under type -1 or noneType a favorite channel
 * opens an error screen, and otherwise the channel is recorded as recent and playChannel runs.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.draratro.snei.mu.middleware.soda.api.provider.QueryHelper;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.tracking.event.EventPayload;
import com.draratro.snei.mu.nutil.analytics.AnalyticsHelper;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ChannelByGuidParam;
import com.draratro.snei.mu.phone.browser.actionparam.ChannelListQuery;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.ChannelCategoryAdapter;
import com.draratro.snei.mu.phone.browser.adapter.ChannelAdapter;
import com.draratro.snei.mu.phone.browser.data.CategoryFlagItem;
import com.draratro.snei.mu.phone.browser.data.CategoryKind;
import com.draratro.snei.mu.phone.browser.cache.BrowseSession;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.util.BrowserLog;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.browser.util.SubscriptionChecker;
import com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.player.activity.PlayerInterfaceActivity;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.mu.phone.util.AnalyticsTracker;
import com.draratro.snei.mu.phone.util.RecentChannels;
import com.draratro.snei.mu.phone.util.ScreenIntentHelper;

/**
 * Shows the channels of one category in a grid. Two browse sessions are used: categoryLoader loads
 * the category list, which resolves a category kind to its guid, and listLoader loads the channels
 * of that category. Dialog button clicks arrive in onClick.
 */
public class ActivityChannel extends ActivityBrowserBase implements DialogInterface.OnClickListener {

    /**
     * Set to true after each play attempt that starts from a grid tap. It is public and static, so
     * it outlives this instance, and nothing in this class resets it.
     */
    public static boolean channelLaunched = false;
    /**
     * Holds the CATEGORY_KIND extra read in initLoaders. It is the session key for listLoader and
     * the kind looked up in the category adapter; setupActionBar needs it non-null, because
     * getCategoryTitleRes calls equals on it.
     */
    private String categoryKind = null;
    /**
     * Cleared every time refreshListLoader runs.
     */
    boolean pending = false;
    private BrowseSession categoryLoader;
    /**
     * Session key that getOrCreateLoader uses for categoryLoader.
     */
    private final String actionKeyCategory = "ActionKeyCategory";
    /**
     * Set when a premium or basic user taps a favorite channel, and cleared again in onResume.
     */
    private boolean favoriteFlag = false;
    /**
     * The category session's listener, assigned in setupActionBar; getCategoryGuid casts it to
     * ChannelCategoryAdapter.
     */
    private AdapterBrowserBase dataSource;
    /**
     * Replaced by every channel page request, and always built from the current category guid.
     */
    private ChannelByGuidParam queryParam;

    /**
     * The channel that onClick acts on. Only playItem (through setChannel) updates it; onItemClick
     * uses a local variable.
     */
    protected CategoryFlagItem channel;

    /**
     * Given to the category adapter in setupActionBar as its data-load listener.
     */
    private PageChangeListener listener = new ChannelCategoryListener(this);

    /**
     * Writes the channel's guid, name and image guid under the KEY_RECENT_CHANNEL_* keys and marks
     * them populated with the string "true".
     */
    private void saveRecentChannel(CategoryFlagItem channel) {
        BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_RECENT_CHANNEL_GUID", channel.getGuid());
        BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_RECENT_CHANNEL_NAME", channel.getName());
        BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_RECENT_CHANNEL_IMAGE_GUID", channel.getImageGuid());
        BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_RECENT_CHANNEL_POPULATED", "true");
    }

    /**
     * Does nothing in offline mode or when the channel has no guid. The player only starts
     * when categoryKind is also set. Without categoryKind, the recent channel is still saved and
     * the list count is still reset.
     */
    private void playChannel(final CategoryFlagItem channel) {

        if (!SettingsManager.isOfflineMode(this)) {

            if (hasValidItem(channel) == true) {

                // The channel session's listener is cast to ChannelAdapter, and its count becomes
                // the TRACKCOUNT extra below.
                ChannelAdapter adapter = (ChannelAdapter) listLoader.getListener();

                saveRecentChannel(channel);

                // The reset runs before getCount is read for TRACKCOUNT, so the extra holds the
                // count as it stands after the reset.
                if (adapter != null)
                    adapter.resetListCount();
                
                // Cleared for catalog channels; the create-channel screen sets the same key to
                // true when it launches the player.
                BrowserPrefs.putBoolean(this, "PREF_FILE_BROWSER", "MY_CHANNEL_LAUNCHED", false);
                Intent intent = new Intent(this, PlayerInterfaceActivity.class);
                if (channel != null && categoryKind != null) {
                	
                	intent.putExtra("COLLECTION_NAME", channel.getName());
                    intent.putExtra("GUID", channel.getGuid());
                    intent.putExtra("TRACKCOUNT", Integer.toString(adapter.getCount())); 
                    intent.putExtra("COLLECTION_IMAGE_GUID", channel.getImageGuid());
                    intent.putExtra("COLLECTION_TYPE", 1);
                    animationState.setAnimating(false);
                    setExitAnimations();
                    activityHost.launch(intent);

                	// The label appends the channel name and the category kind. For a channel
                	// named Jazz, the label ends with " Channel Name: Jazz Channel Category: "
                	// followed by the kind.
                	AnalyticsTracker.trackEvent(getApplicationContext(), "CHANNEL_PLAYER_FROM_CHANNEL", "PLAY", "CHANNEL_PLAYER_FROM_CHANNEL_CATEGORY"
                			+ " Channel Name: "+ channel.getName()+ " Channel Category: "+ categoryKind, 0, true, null, 0);
                	
                	// Report the play event to analytics
                	EventPayload mEventPayload = new EventPayload();
                	mEventPayload.setCategory("CHANNEL_PLAYER_FROM_CHANNEL");                    	
                	mEventPayload.setLabel("CHANNEL_PLAYER_FROM_CHANNEL_CATEGORY"
                			+ " Channel Name: "+ channel.getName()+ " Channel Category: "+ categoryKind);
                	mEventPayload.setDeviceType("MOBILE");

                	// The second analytics log is skipped when AnalyticsHelper has no tracker.
                	if (AnalyticsHelper.tracker != null) {
                		AnalyticsHelper.tracker.log("PLAY", mEventPayload);
                	}
                }
                // This runs on every play attempt that passes hasValidItem, whether or not the player
                // was launched.
                Logger.debug("Event Action: "+ "PLAY"+" Event Category: "+"CHANNEL_PLAYER_FROM_CHANNEL "+"Event Label: "+"CHANNEL_PLAYER_FROM_CHANNEL_CATEGORY");
            }
        }
    }

    /**
     * For example, 3 % 2 is 1, so isOdd(3) is true and isEven(3) is false.
     */
    private boolean isOdd(int pos) {
        return pos % 2 != 0;
    }

    private boolean isEven(int pos) {
        return pos % 2 == 0;
    }

    /**
     * Called by playItem so that the positive dialog button later plays this item.
     */
    public void setChannel(CategoryFlagItem channel) {
        this.channel = channel;
    }

	@Override
	protected void initLoaders() {
		 // setupActionBar and getCategoryGuid read categoryLoader and categoryKind, so they depend
		 // on this having run. CATEGORY_KIND is the session key for the channel list and is also
		 // persisted under KEY_CHANNEL_CATEGORY.
		 categoryLoader = getOrCreateLoader(actionKeyCategory, BrowseType.CHANNEL_CATEGORY);
	     // The category session always runs a ChannelListQuery, whichever kind is shown.
	     categoryLoader.setActionParam(new ChannelListQuery());
	     categoryKind = getIntent().getStringExtra("CATEGORY_KIND");
	     listLoader = getOrCreateLoader(categoryKind, BrowseType.CHANNEL);
	     BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_CHANNEL_CATEGORY", categoryKind);
		
	}

	@Override	
	public int onComplete() {
		// Returns the grid item id resource.
		return R.id.item_channels;
	}
	
    /**
     * Maps the four known kinds to title strings and returns -1 for any other kind. setupActionBar
     * passes that value unchanged to setTitleText. A null kind throws, because equals is called on
     * it.
     */
    protected int getCategoryTitleRes(String categoryKind) {

        int categoryRes = -1;
    
        if (categoryKind.equals(CategoryKind.PREMIUM)) {
            categoryRes = R.string.CH_CATEGORY_PREMIUM_TXT;
        }

        else if (categoryKind.equals(CategoryKind.GENRE)) {
            categoryRes = R.string.CH_CATEGORY_GENRE_TXT;
        }

        else if (categoryKind.equals(CategoryKind.SENSE_ME)) {
            categoryRes = R.string.CH_CATEGORY_SENSME_TXT;
        }

        else if (categoryKind.equals(CategoryKind.ERA)) {
            categoryRes = R.string.CH_CATEGORY_ERA_TXT;
        }

        return categoryRes;
    }

    /**
     * Only valid after setupActionBar assigns dataSource, and only if that source is a
     * ChannelCategoryAdapter; otherwise the cast fails.
     */
    public String getCategoryGuid(String categoryKind) {
        ChannelCategoryAdapter adapter = (ChannelCategoryAdapter) dataSource;
        return adapter.getGuidByKind(categoryKind);
    }

	@Override
	protected void setupActionBar() {
		setTitleText(getCategoryTitleRes(categoryKind));
		
		((TextView) findViewById(R.id.loading_text)).setText(R.string.LOADING_TXT);

        GridView gridView = (GridView) findViewById(R.id.gridView);
        gridView.setFastScrollEnabled(true);
        gridView.setVerticalFadingEdgeEnabled(true);
        gridView.setOnScrollListener(this);
        // The category session's adapter receives the page listener, so its load events go to
        // ChannelCategoryListener rather than to this activity.
        dataSource = (AdapterBrowserBase) categoryLoader.getListener();
        dataSource.setDataLoadListener(listener);

        // bindAdapter wires the channel session, not the category session, to the grid.
        bindAdapter();
		
	}
	
	/**
	 * Keeps the tapped item as the current channel, then shows item dialog 2. The click listener
	 * is reused while it is a RemoveDialogListener.
	 */
	public void playItem(int itemId) {

		// itemId is used as an adapter position in the channel list.
		setChannel((CategoryFlagItem) ((ChannelAdapter) listLoader.getListener()).getItem(itemId));

        if (!(clickListener instanceof RemoveDialogListener))
            clickListener = new RemoveDialogListener(this);
        showDialogWithItem(2, channel, clickListener, null);
    }
	
	/**
	 * Does nothing when listLoader is null. Otherwise this activity becomes the adapter's
	 * data-load listener and the grid's click and key listener, so onItemClick and onKey receive
	 * its events.
	 */
	public void bindAdapter() {

        GridView gridView = (GridView) findViewById(R.id.gridView);
        if (listLoader != null) {
            AdapterBrowserBase adapter = (AdapterBrowserBase) listLoader.getListener();
            // Passes the default channel icon resource to setListPosition.
            adapter.setListPosition(R.drawable.default_channel_ico);
            adapter.setDataLoadListener(this);
            adapter.setActivity(this);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
            gridView.setOnKeyListener(this);
        }
    }

	@Override
	public void resetShortcutIcon() {
	}

	@Override
	protected void setupContentViews() {
		setContentView(R.layout.browser_channel);
	}

	@Override
	protected void refreshListLoader() {
		// Reruns only the category query, and only once initLoaders has created categoryLoader.
		if(categoryLoader != null)
			categoryLoader.execute();
		pending = false;
	}

	/**
	 * Requests the first channel page. It looks up the guid for categoryKind, asks for rows 0 to
	 * 99, turns on the primary loading indicator and runs the query. No query is made when the
	 * category adapter has no guid for this kind.
	 */
	public void loadSlideAnimations() {
	        String categoryGuid = getCategoryGuid(categoryKind);
	        
	        BrowserLog.logMessage("[ActivityChannel][executeDelayedCmd] Category Kind = "+categoryKind);
	        BrowserLog.logMessage("[ActivityChannel][executeDelayedCmd] category Guid = "+categoryGuid);

	        if (categoryGuid != null && listLoader != null) {
	            queryParam = new ChannelByGuidParam(categoryGuid);
				int rowstoBe = 100;
		  		queryParam.setRange(0,rowstoBe);

	            listLoader.setActionParam(queryParam);
	            ScreenIntentHelper.setPrimaryLoading(this, true);
	            
	            listLoader.execute();
	            
	        }
		
	}
	/**
	 * For the positive button, this follows the same subscription branches as onItemClick but uses
	 * the channel field. It does not set channelLaunched, favoriteFlag or KEY_CHANNEL_GUID_HOME.
	 * Any other button cancels the dialog.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (DialogInterface.BUTTON_POSITIVE == which) {
			// Type -1 leads to error dialog 4129 and noneType to 4130, but only for favorite
			// channels; a non-favorite channel plays under either type.
			if(QriocityMusicApplication.getSubscriptionType() == -1){
				if(QueryHelper.isfavoritechannel(String.valueOf(channel.getGuid())) == true){
					// The error screen is started from an application context, and Android
					// requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context
					// that is not an activity.
					Intent dialog_intent = new Intent(refreshNpStatus().getApplicationContext(), HandleErrorActivity.class);
					dialog_intent.setAction("show_error_dlg");
					dialog_intent.putExtra("dialog_id", 4129);
					dialog_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	                dialog_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                refreshNpStatus().getApplicationContext().startActivity(dialog_intent);
	                return;
				}else{
					// KEY_PLAYER_LAUNCHED is written before playChannel, so it is set even when
					// playChannel does nothing, for example in offline mode.
					BrowserPrefs.putBoolean(this, "PREF_FILE_BROWSER", "KEY_PLAYER_LAUNCHED", true);
				   	if (channel != null) {
			            // Recent entries are colon-joined. A channel with guid g1, image guid i1
			            // and name Jazz is stored as "g1:i1:Jazz:false:false".
			            RecentChannels.addRecentChannel("PREF_RECENT_CHANNEL_COUNT",
			            		"PREF_RECENT_CHANNEL",
			            		channel.getGuid() + ":"
			            		+ channel.getImageGuid() + ":"
			            		+ channel.getName() + ":" + "false" + ":" + "false", this);
			        }
				   	playChannel(channel);
				}
			}
			else if(QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType){
				if (QueryHelper.isfavoritechannel(String.valueOf(channel.getGuid())) == true) {
					Intent dialog_intent = new Intent(refreshNpStatus().getApplicationContext(), HandleErrorActivity.class);
					dialog_intent.setAction("show_error_dlg");
					dialog_intent.putExtra("dialog_id",
							4130);
					dialog_intent
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					dialog_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					refreshNpStatus().getApplicationContext().startActivity(dialog_intent);
					return;
				} else {
					BrowserPrefs.putBoolean(this, "PREF_FILE_BROWSER",
							"KEY_PLAYER_LAUNCHED", true);
					if (channel != null) {
						RecentChannels
								.addRecentChannel(
										"PREF_RECENT_CHANNEL_COUNT",
										"PREF_RECENT_CHANNEL",
										channel.getGuid()
												+ ":"
												+ channel.getImageGuid()
												+ ":"
												+ channel.getName()
												+ ":"
												+ "false" + ":" + "false",
										this);
					}
					playChannel(channel);
				}
			}
			else{
				// Every other subscription type plays without the favorite check.
				BrowserPrefs.putBoolean(this, "PREF_FILE_BROWSER", "KEY_PLAYER_LAUNCHED", true);
	            if (channel != null) {
	                                RecentChannels.addRecentChannel("PREF_RECENT_CHANNEL_COUNT",
	                                                "PREF_RECENT_CHANNEL",
	                                                channel.getGuid() + ":"
	                                                                + channel.getImageGuid() + ":"
	                                                                + channel.getName() + ":" + "false" + ":" + "false", this);
	                            }
				playChannel(channel);
			}
			
		} else {
			dialog.cancel();
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View listView, int pos,
			long resId) {
			// Error paths return early. If no subscription branch matches, nothing plays, but the
			// guid and KEY_PLAYER_LAUNCHED are still written below.
			
			ChannelAdapter adapter = (ChannelAdapter) this.listLoader.getListener();
			// This local variable shadows the channel field. A tap does not change what a later
			// onClick would play.
			CategoryFlagItem channel = (CategoryFlagItem) adapter.getItem(pos);
		

			// The type is read again for each branch test, so the branches see whatever
			// getSubscriptionType returns at each call.
			if((QriocityMusicApplication.getSubscriptionType() == -1)){
				if (QueryHelper.isfavoritechannel(String.valueOf(channel.getGuid())) == true) {
					Intent dialog_intent = new Intent(refreshNpStatus().getApplicationContext(), HandleErrorActivity.class);
					dialog_intent.setAction("show_error_dlg");
					dialog_intent.putExtra("dialog_id", 4129);
					dialog_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					dialog_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					refreshNpStatus().getApplicationContext().startActivity(dialog_intent);
						return;
				} else {
					BrowserPrefs.putBoolean(this, "PREF_FILE_BROWSER", "KEY_PLAYER_LAUNCHED", true);
					if (channel != null) {
						RecentChannels.addRecentChannel("PREF_RECENT_CHANNEL_COUNT",
								"PREF_RECENT_CHANNEL",
								channel.getGuid() + ":"
										+ channel.getImageGuid() + ":"
										+ channel.getName() + ":" + "false" + ":" + "false", this);
					}
					playChannel(channel);
					channelLaunched = true;
				}
				
			}
			else if (QriocityMusicApplication.getSubscriptionType() == QriocityMusicApplication.noneType) {
						if(QueryHelper.isfavoritechannel((String.valueOf(channel.getGuid()))) == true){
							Intent dialog_intent = new Intent(refreshNpStatus().getApplicationContext(), HandleErrorActivity.class);
							dialog_intent.setAction("show_error_dlg");
							dialog_intent.putExtra("dialog_id", 4130);
							dialog_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							dialog_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							refreshNpStatus().getApplicationContext().startActivity(dialog_intent);
							return;
						}else{
							BrowserPrefs.putBoolean(this, "PREF_FILE_BROWSER", "KEY_PLAYER_LAUNCHED", true);
							if (channel != null) {
								RecentChannels.addRecentChannel("PREF_RECENT_CHANNEL_COUNT", "PREF_RECENT_CHANNEL", channel.getGuid() + ":" + channel.getImageGuid() + ":" + channel.getName() + ":" + "false" + ":" + "false", this);
								} 
							playChannel(channel);
							channelLaunched = true;
						}
			}
			else if (SubscriptionChecker.getInstance().isPremium(getApplicationContext())
					|| SubscriptionChecker.getInstance().isBasic(getApplicationContext())) 
			{
				BrowserPrefs.putBoolean(this, "PREF_FILE_BROWSER", "KEY_PLAYER_LAUNCHED", true);
			   	if (channel != null) {
		            RecentChannels.addRecentChannel("PREF_RECENT_CHANNEL_COUNT",
		            		"PREF_RECENT_CHANNEL",
		            		channel.getGuid() + ":"
		            		+ channel.getImageGuid() + ":"
		            		+ channel.getName() + ":" + "false" + ":" + "false", this);
		        }
				   playChannel(channel);
				   channelLaunched = true;
				   if(QueryHelper.isfavoritechannel(String.valueOf(channel.getGuid())) == true)
					   favoriteFlag = true;
				}
				
			
			// The tapped channel's guid becomes KEY_CHANNEL_GUID_HOME on every path that reaches
			// this point.
			if(channel != null){
				   BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_CHANNEL_GUID_HOME", channel.getGuid());
			   	}
            BrowserPrefs.putBoolean(this, "PREF_FILE_BROWSER", "KEY_PLAYER_LAUNCHED", true);		
			}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only key-down events are handled; key-up and repeat events pass on unconsumed.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        if (v instanceof GridView) {
            boolean alignedOnRight = false;
            final GridView gridView = (GridView) v;
            // When nothing is selected, this returns -1. Since -1 % 2 is -1, isOdd(-1) is true and
            // isEven(-1) is false.
            final int itemPosition = gridView.getSelectedItemPosition();

            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Keyboard navigation (left) for channel category grid view
                alignedOnRight = isEven(itemPosition);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Keyboard navigation (right) for channel category grid view
                alignedOnRight = isOdd(itemPosition);
            }

            // Returning true consumes the key. With selected position 4, left is consumed (4 % 2
            // == 0) and right passes on; with position 5 it is the other way round.
            return alignedOnRight;
        }
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared when the screen resumes and is not read anywhere else in this class.
		if(favoriteFlag){
			favoriteFlag = false;
			
		}
	}

	@Override
	public boolean focusListView() {
		 // Returns true whenever the grid is found, whatever requestFocus itself returns.
		 boolean status = false;
	        GridView gridView = (GridView) findViewById(R.id.gridView);
	        if(gridView != null) {
	            gridView.requestFocus();
	            status = true;
	        }
	        return status;
	}

	@Override
	protected void loadMoreIfNeeded(View v) {
		 // Only list views can be paged, and only after the channel session exists.
		 if (!(v instanceof AbsListView) || listLoader == null)
	            return;


	        String categoryGuid = getCategoryGuid(categoryKind);
	        BrowserLog.logMessage("[ActivityChannel][executehandlequery] Category Kind = "+categoryKind);
	        BrowserLog.logMessage("[ActivityChannel][executehandlequery] category Guid = "+categoryGuid);
	        
	        if (categoryGuid == null || listLoader == null)
	            return;
	        
	        AbsListView adapterView = (AbsListView) v;
	        AdapterBrowserBase adapter = (AdapterBrowserBase) listLoader.getListener();

	        // Request the next page starting at the first unloaded position of the visible area
			int start = adapterView.getFirstVisiblePosition();
			// Searches up to 100 positions from the first visible one and subtracts the adapter's
			// extra items. For example, with first visible 40, first unloaded 60 and one extra
			// item, the next page starts at 59.
			int startOffset = (adapter.findUnloadedPosition(start, (start + 100))
	        - adapter.getExtraItemCount());
		
			BrowserLog.logMessage("handleQueryRequest -> startOffset = "+startOffset);
	        // A negative offset makes no request, so the running load is left alone.
	        if (startOffset >= 0) {
	        	// The running load is cancelled before the new range is set and executed.
	        	listLoader.cancelAll();
			    
				queryParam = new ChannelByGuidParam(categoryGuid);
					int rowstoBe = 100;
					queryParam.setRange(startOffset,rowstoBe);
	            listLoader.setActionParam(queryParam);
                ScreenIntentHelper.setPrimaryLoading(this, true);

                listLoader.execute();
	        }
		
		
	}

	@Override
	public void onScrollStateChanged(AbsListView v, int scrollState) {
		// Only the idle scroll state leads to a page request; fling and touch scrolling do
		// nothing.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            loadMoreIfNeeded(v);
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            if (currentLoader != null) {
            }
        } else {
            if (currentLoader != null) {
            }
        }
		
	}
	
}
