/*
 * Builds an artist screen with two album rows, the artist's discography and the albums it appears
 * on, each filled by its own loader into a static ReleaseListAdapter. onCreate reads the artist
 * extras before the base setup runs; setupActionBar creates both adapters, and refreshListLoader
 * then starts the appears-on load (or only updates its count view) followed by the discography
 * load, each limited to two items. Loader results come back through showSubscriptionTypeError,
 * which stores the cursor, reloads the adapter and posts a message to uiHandler. Channel
 * registration goes through runAction, which connects an ActionQueue and queues the action on a
 * single-thread executor, and onRequestSucceeded handles the outcome. onChannelSelected saves the
 * channel to preferences and opens the player.
 */
package com.draratro.snei.mu.phone.browser.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratro.snei.mu.middleware.soda.api.event.ActionHandler;
import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;
import com.draratro.snei.mu.middleware.soda.api.event.MyChannelActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.MyChannelRegisterActionItem;
import com.draratro.snei.mu.middleware.soda.api.provider.SodaMediaStore;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.actionparam.ActionParamBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.cache.BrowseSession;
import com.draratro.snei.mu.phone.browser.adapter.CoverArtAdapter;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.TypedItem;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.util.BrowserPrefs;
import com.draratro.snei.mu.phone.fw.appbase.ActionParam;
import com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.appbase.ResultStatus;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.infinity.albumlist.ReleaseListAdapter;
import com.draratro.snei.mu.phone.infinity.artistalbums.AlbumItem;
import com.draratro.snei.mu.phone.infinity.artistalbums.AlbumsLoadResult;
import com.draratro.snei.mu.phone.infinity.artistalbums.ArtistAlbumsPageQuery;
import com.draratro.snei.mu.phone.infinity.artistalbums.ArtistAppearsOnAlbumsLoader;
import com.draratro.snei.mu.phone.infinity.artistalbums.ArtistCollaboratorsQuery;
import com.draratro.snei.mu.phone.infinity.artistalbums.DiscographyAlbumsLoader;
import com.draratro.snei.mu.phone.infinity.factory.ServiceFactory;
import com.draratro.snei.mu.phone.player.activity.PlayerInterfaceActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Related Disco Tabs Layout View
 *
 */
public class ActivityRelatedDiscoAppearon extends ActivityBrowserBase implements DataCallback 
{
	private final String channelScreenId = "ACTIVITY_MY_CHANNEL";
	
	private ArtistAppearsOnAlbumsLoader appearOnLoader;
	private DiscographyAlbumsLoader discographyLoader;
	/**
	 * Set from an AlbumsLoadResult in showSubscriptionTypeError just before the matching adapter's
	 * loadCursorData call.
	 */
	public Cursor discographyCursor = null;
	public Cursor appearOnCursor    = null;
	TypedItem channelData = null;
	protected boolean active = false;
	AdapterBrowserBase playerAdapter = null;
	/**
	 * Handed to runAction by registerChannel as the progress handler for the register action.
	 */
	private ActionItemListener actionCallback = new MyChannelActionHandler(this, this);
	private Handler uiHandler = new DiscoHandler(this);
	Handler mainHandler       = new Handler();
	LinearLayout loadingIndicator = null;
	RelativeLayout slideAnimationView = null;
	protected ActionQueue discoActionQueue = null;
	/**
	 * Runs queued actions one at a time on a single background thread. onDestroy shuts it down,
	 * after which execute rejects new work.
	 */
	private ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
	/**
	 * While false, onRequestSucceeded posts the error runnable for results that are not excluded.
	 */
	private boolean suppressErrors = false;
	ProgressDialog progressDialog;
	AlertDialog dialog = null;
	
	String artistGuid = null;
	String artistName = null;
	String albumGuid = null;
	String backgroundImageGuid = null;
	/**
	 * These counts and adapters are static, so every instance of this activity shares them. Each
	 * setupActionBar call replaces both adapters.
	 */
	static int discographyCount = 0;
	static int appearOnCount = 0;
	static ReleaseListAdapter discographyAdapter;
	static ReleaseListAdapter appearOnAdapter;
	
	private String discographyTitle = null;
	private String appearOnTitle    = null;
	public boolean registeringChannel      = false;
	private boolean fromArtistData = false;
	private boolean fromIntent = false;
	CoverArtAdapter listAdapter = null;
	public boolean enabled = true;
	
	/**
	 * Passed to the ReleaseListAdapter built for RELATED_APPEARON in setupActionBar.
	 */
	private ResultListener discographyListener = new AppearsOnImageLoadListener(this);
	
	/**
	 * Passed to the ReleaseListAdapter built for RELATED_DISCOGRAPHY in setupActionBar.
	 */
	private ResultListener appearOnListener = new AlbumsImageLoadListener(this);	
	
	private PageChangeListener discographyLoadCallback = new DiscographyLoadCallback(this);
	View.OnClickListener channelClickListener = new ArtistAlbumsMoreClickListener(this);
	View.OnClickListener moreClickListener      = new RecommendedMoreClickListener(this);

	View.OnClickListener retryClickListener   = new AppearsOnItemClickListener(this);
	View.OnClickListener playClickListener    = new DiscographyItemClickListener(this);
	private PageChangeListener dataListener = new AppearsOnLoadCallback(this);
	
	SimpleCallback errorHandler = new EmptyCallback(this);
	BrowseSession browseSession = null;

    /**
     * Called after super.onCreate, so the layout exists and artistName is already set when the
     * titles are formatted.
     */
    private void initTitles() 
	{
		setArtistTitle();		
		setRelationTitle();
		setDiscographyLabel();
		setupPlaceholder();
	}

	/**
	 * Posting through uiHandler queues the view update on the handler's thread instead of running
	 * it inside the caller.
	 */
	final void refreshDiscography() 
	{
		uiHandler.post(new DiscographyViewUpdater(this));
	}
	
	final void refreshAppearOn() 
	{
		uiHandler.post(new AppearsOnViewUpdater(this));
	}
	
	final void registerChannel() 
	{
		// A subscription type of -1 counts as invalid and opens the error dialog instead of
		// registering.
		boolean isNotValidSubscription = QriocityMusicApplication.getSubscriptionType() == -1;
        if (isNotValidSubscription) {
        	Intent intent = new Intent(getApplicationContext(), HandleErrorActivity.class);
            intent.setAction("show_error_dlg");
            intent.putExtra("dialog_id", 4129);
            // CLEAR_TOP with SINGLE_TOP lets an existing HandleErrorActivity on the stack receive
            // the intent instead of a new copy being created.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
        	// registeringChannel is set before the action runs, so onRequestSucceeded reloads playerAdapter
        	// once and then clears it.
        	runOnUiThread(new ChannelProgressRunnable(this));
        	registeringChannel = true;
    		runAction(new MyChannelRegisterActionItem(MyChannelActionItem.ObjectType.ARTIST, 
    				artistGuid, artistName, false), actionCallback);
        }       
	}
	
	private void loadAppearOn() 
	{
		// With no artist guid, nothing is loaded and the loader is not created.
		if(artistGuid != null)
		{
			// The loader is reused. initLoaders nulls it when the cloud setting changes, so a fresh
			// one is made here.
			if (appearOnLoader == null) {
				appearOnLoader = ServiceFactory.getInstance().createAccount(this);
			}
			// The listeners are rebound on every call because setupActionBar may have replaced the
			// static adapter since the last load.
			appearOnLoader.setListener(appearOnAdapter);
			appearOnAdapter.setDataLoadListener(dataListener);
			appearOnAdapter.setItemClickListener((DataCallback)this);
			
			// The first load builds a new query. Later loads keep the existing query object and
			// only reset its range to 0..2 and its explicit-lyrics flag to the current cloud
			// setting.
			if (appearOnLoader.getActionParam() == null) {
				ArtistCollaboratorsQuery query = new ArtistCollaboratorsQuery(artistGuid);
				query.setRange(0, 2);
				query.setExcludeExplicitLyrics(isSettingsCloudEnabled());
				appearOnLoader.setActionParam(query);
			} 
			else {
				ActionParam param = appearOnLoader.getActionParam();
				if (param instanceof ArtistCollaboratorsQuery) {
					ActionParamBrowserBase pagedQuery = (ActionParamBrowserBase) param;
					pagedQuery.setRange(0, 2);
					pagedQuery.setExcludeExplicitLyrics(isSettingsCloudEnabled());
				}
			}		
			appearOnLoader.execute();		
		}
	}
	
	private void setArtistTitle()
	{
		// The title format is filled with the literal "Artist".
		String msg = String.format(getResources().getText(R.string.TITLE_ARTIST_CHANNEL_TXT).toString(), "Artist");
		View view = findViewById(R.id.Infinity_view_text_top);
		if(view instanceof TextView)
		{
			TextView tView = (TextView)view;
			tView.setText(msg);
		}
	}
	
	private void setRelationTitle()
	{
		// A null artistName is formatted as the text "null".
		String msg = String.format(getResources().getText(R.string.RELATION_TITLE_TXT).toString(), artistName);
		View view = findViewById(R.id.Infinity_view_title_text);
		if(view instanceof TextView)
		{
			TextView tView = (TextView)view;
			tView.setText(msg);
		}
	}
	
	private void setDiscographyLabel()
	{
		View view = findViewById(R.id.Infinity_view_discography_label);
		String text = String.format(getResources().getText(R.string.ARTIST_DISCOGRAPHY_TXT).toString(), artistName);
		if(view != null)
		{
			if(view instanceof TextView)
			{
				TextView label = (TextView)view;
				label.setText(text);
			}	
		}
	}
	
	private void setupPlaceholder()
	{
	}

	private void saveChannelPrefs(TypedItem item) 
	{
		// Writes happen only when the stored KEY_MY_CHANNEL_GUID is absent or differs from the item
		// guid.
		String uuid = BrowserPrefs.getString(this, "PREF_FILE_BROWSER", "KEY_MY_CHANNEL_GUID", null);
		// For example, a stored "a1" with an item guid "b2" rewrites all four keys, while a stored
		// "b2" leaves them untouched.
		if (uuid == null || !uuid.equals(item.getGuid())) {
			BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_MY_CHANNEL_GUID", item.getGuid());
			BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_MY_CHANNEL_NAME", item.getName());
			// The image key receives the item guid, the same value sent as COLLECTION_IMAGE_GUID
			// in onChannelSelected.
			BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_MY_CHANNEL_IMAGE_GUID", item.getGuid());
			BrowserPrefs.putString(this, "PREF_FILE_BROWSER", "KEY_MY_CHANNEL_POPULATED", "true");
		}
	}
	
	/**
	 * Acts only on SUCCESS results carrying an AlbumsLoadResult. For each album kind it stores the
	 * cursor, reloads the matching adapter, and sends uiHandler message 14 for appears-on or 16
	 * for discography. Any other result is ignored.
	 */
	void showSubscriptionTypeError(OperationResult data) 
	{
		Object obj = data.data;
		if (data.status == ResultStatus.SUCCESS) {
			if (obj instanceof AlbumsLoadResult) {
				AlbumsLoadResult resultData = (AlbumsLoadResult) obj;
				if (resultData != null) {
					switch (resultData.resultType) {
					case APPEAR_ON_ALBUMS_LOADED:
						appearOnCursor = resultData.cursor;
						appearOnAdapter.loadCursorData();
						Message appearOnMessage = uiHandler.obtainMessage(14);
						uiHandler.sendMessage(appearOnMessage);
						break;
						
					case DISCOGRAPHY_ALBUMS_LOADED:
						discographyCursor = resultData.cursor;
						discographyAdapter.loadCursorData();
						Message discographyMessage = uiHandler.obtainMessage(16);
						uiHandler.sendMessage(discographyMessage);
						break;
					}
				}
			}
		}
	}	
	
	/**
	 * Hides the discography loading container, but only when that view is a RelativeLayout.
	 */
	public void showErrorOrLoading() 
	{
		View cont = findViewById(R.id.Infinity_view_discography_loading_text);
		if(cont != null)
		{
			if(cont instanceof RelativeLayout)
			{
				((RelativeLayout)cont).setVisibility(View.GONE);
			}	
		}	
	}
	
	public void hideMoreLikeThisLoading() 
	{
		View cont = findViewById(R.id.Infinity_view_more_like_this_loading_text);
		if(cont != null)
		{
			if(cont instanceof RelativeLayout)
			{
				((RelativeLayout)cont).setVisibility(View.GONE);
			}
		}
	}	
	protected void runAction(final ActionItem item, final ActionItemListener handler) 
	{
		// discoActionQueue is replaced on every call.
		discoActionQueue = null;
		
		// monitor and hasConnected are shared by the connect listener and the queued runnable,
		// which coordinate through them once the queue connects.
		final Object monitor = new Object();
		final AtomicBoolean hasConnected = new AtomicBoolean(true);
		
		hasConnected.set(false);
		// The progress listener is registered on the new queue before the action is handed to the
		// executor.
		discoActionQueue = ActionHandler.connect(
				getApplicationContext(),
				new DiscoConnectedListener(this, hasConnected, monitor)
			);

			// Register the progress listener
			discoActionQueue.addProgressListener(new DiscoProgressListener(this, handler));

			// Using the SingleThreadExecutor model so actions are 
			// queued and executed sequentially
			backgroundExecutor.execute(new DiscoActionRunnable(this, hasConnected, monitor, item));  	
	}	
	
	@Override
	public void onItemSelected(MediaItem item) 
	{
		if(item instanceof AlbumItem)
		{
			showTrackMenu(item);
		}
	}
	
	public void onChannelSelected(TypedItem item) 
	{
		// Nothing happens in offline mode or when hasValidItem rejects the item.
		boolean offline = com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager.isOfflineMode(getApplicationContext());
		if (!offline && hasValidItem((MediaItem)item)) {
			saveChannelPrefs(item);
			BrowserPrefs.putBoolean(this, "PREF_FILE_BROWSER", "MY_CHANNEL_LAUNCHED", true);
			Intent launchIntent = new Intent(getApplicationContext(), PlayerInterfaceActivity.class);
			// The channel name is formatted into MYCH_CHANNEL_NAME_TXT to give the player's
			// collection title.
			launchIntent.putExtra("COLLECTION_NAME", String.format(getString(R.string.MYCH_CHANNEL_NAME_TXT), item.getName()));
			launchIntent.putExtra("GUID", item.getGuid());
			launchIntent.putExtra("COLLECTION_IMAGE_GUID", item.getGuid());
			launchIntent.putExtra("COLLECTION_TYPE", 1);
			launchIntent.putExtra("MY_CHANNEL_FLAG", true);
			launchIntent.putExtra("MY_CHANNEL_TYPE", item.getType());
			// The animation state is cleared and the exit animations are set before the activity
			// switch.
			animationState.setAnimating(false);
			setExitAnimations();
			startActivity(launchIntent);
		}
	}	
		
	@Override
	protected void setLoadingIndicator(boolean show) 
	{
		View indeterm = findViewById(R.id.actionbar_loading_browser);
		if(indeterm != null)
			indeterm.setBackgroundDrawable(null);
		super.setLoadingIndicator(show);
	}

	@Override
	protected void onRequestSucceeded(OperationResult result) 
	{	
		// Content visibility is refreshed for every result, whatever its status.
		runOnUiThread(new ContentVisibilityRunnable(this));

		// After a register action, the player adapter is reloaded once and the flag is cleared.
		if( registeringChannel ) {
			if( playerAdapter != null ) {
				playerAdapter.loadCursorData();
			}
			registeringChannel = false;
		}
		// SUCCESS with null data, or with data equal to "ActionParamPlayListQuery", goes to the
		// base handler. The second check only sees non-null data because null data with SUCCESS
		// takes the first branch. Other results post the error runnable unless errors are
		// suppressed, the network is unavailable, or the result is SUCCESS with "libraryaction".
		if( result.status != null && result.status == ResultStatus.SUCCESS && result.data == null) {
			super.onRequestSucceeded(result);
		}
		else if  (result.status == ResultStatus.SUCCESS && result.data.equals("ActionParamPlayListQuery")){
			super.onRequestSucceeded(result);
		}
		else if( !suppressErrors && 
          result.status != ResultStatus.NETWORK_UNAVAILABLE &&
          !(result.status == ResultStatus.SUCCESS && 
            result.data.equals("libraryaction"))) {
            runOnUiThread(new DiscoAppearonAccessRunnable(this, result));
		}
	}
	
	@Override
	protected void initLoaders() 
	{
		// When the cloud setting differs from lastNetworkState, both loaders are dropped so the
		// next load creates them again, and the shared adapters are cleared.
		if(lastNetworkState != isSettingsCloudEnabled()) 
		{
			appearOnLoader       = null;
			discographyLoader     = null;
			if(discographyAdapter != null)
			{
				discographyAdapter.reset();
				discographyAdapter.notifyDataSetChanged();
			}

			if(appearOnAdapter != null)
			{
				appearOnAdapter.reset();
				appearOnAdapter.notifyDataSetChanged();
			}
		}
	}	
	@Override
	public int onComplete() 
	{
		return R.string.RELATED_TITLE_TXT;
	}
	
	@Override
	protected  void setupActionBar() 
	{
		Application app = this.getApplication();
		// Both static adapters are recreated here, replacing any left over from another instance.
		appearOnAdapter = new ReleaseListAdapter(app, discographyListener, BrowseType.RELATED_APPEARON);
		discographyAdapter = new ReleaseListAdapter(app, appearOnListener, BrowseType.RELATED_DISCOGRAPHY);
		
		View loader = findViewById(R.id.loading_indicator);
		if(loader != null)
		{
			if(loader instanceof LinearLayout)
				loadingIndicator = (LinearLayout)loader;
		}
		loader = findViewById(R.id.Infinity_slideanimation_view);
		if(loader != null)
		{
			if(loader instanceof RelativeLayout)
				slideAnimationView = (RelativeLayout)loader;
		}
		loader = findViewById(R.id.title_text_discography);
		View appearsOnTitleView = findViewById(R.id.title_text_appears_on);
		discographyTitle = getResources().getText(R.string.DISCOGRAPHY_TITLE_TXT).toString();
		appearOnTitle = getResources().getText(R.string.RELATED_APPEAR_ON_TXT).toString();
		if(loader instanceof TextView)
			((TextView) loader).setText(discographyTitle);
		if(appearsOnTitleView instanceof TextView)
			((TextView)appearsOnTitleView).setText(appearOnTitle);
	}

	@Override
	protected  void setupContentViews() 
	{
		setContentView(R.layout.related_view_layout);
		findViewById(R.id.actionbar_icon).setOnClickListener(viewClickListener);
	}
	
	@Override
	protected  void refreshListLoader() 
	{
		// When the screen was opened with artist data or from an intent, the appears-on list is
		// not loaded; only its count and the no-item view are shown.
		if(fromArtistData || fromIntent )
		    updateTabBrowser();
		else
		    loadAppearOn();
		
		// The discography is loaded in both cases.
		loadDiscography();
	}
	
	public void loadDiscography()
	{
		if (discographyLoader == null) {
			discographyLoader = ServiceFactory.getInstance().createSession(this);
		}
		discographyLoader.setListener(discographyAdapter);
		discographyAdapter.setDataLoadListener(discographyLoadCallback);
		discographyAdapter.setItemClickListener((DataCallback)this);
		
		// The query asks for the first two albums from the external volume, honouring the current
		// cloud setting for explicit lyrics.
		ArtistAlbumsPageQuery query = new ArtistAlbumsPageQuery(artistGuid, SodaMediaStore.VolumeName.external);
		query.setRange(0, 2);
		query.setExcludeExplicitLyrics(isSettingsCloudEnabled());
		discographyLoader.setActionParam(query);
		View songsblock = findViewById(R.id.infinity_row_two_item0);
		// A new click listener is attached to the all-songs block on every load.
		songsblock.setOnClickListener(new AllSongsClickListener(this));
		
		discographyLoader.execute();
	}
	
	public void updateTabBrowser() {
        // Shows the static appearOnCount. When the loading container is a RelativeLayout, it is
        // hidden and the no-item view is shown.
        View disView = findViewById(R.id.side_title_text_appears_on);
        if (disView != null) {
            if (disView instanceof TextView) {
                ((TextView) disView).setText(Integer.toString(appearOnCount));
            }
        }
        View loadingCont = findViewById(R.id.Infinity_view_more_like_this_loading_text);
        View notFound = findViewById(R.id.no_item_appears_on);
        if (loadingCont != null) {
            if (loadingCont instanceof RelativeLayout) {
                loadingCont.setVisibility(View.GONE);
                if (notFound != null) {
                    if (notFound instanceof RelativeLayout) {
                        notFound.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

	/**
	 * Works like updateTabBrowser, but for the discography count and views.
	 */
	public void showDiscographyCount() {
        View disView = findViewById(R.id.side_title_text_discography);
        if (disView != null) {
            if (disView instanceof TextView) {
                ((TextView) disView).setText(Integer.toString(discographyCount));
            }
        }
        View discographyLoadingCont = findViewById(R.id.Infinity_view_discography_loading_text);
        View notFound = findViewById(R.id.no_item_discography);
        if (discographyLoadingCont != null) {
            if (discographyLoadingCont instanceof RelativeLayout) {
                ((RelativeLayout) discographyLoadingCont).setVisibility(View.GONE);
                if (notFound != null) {
                    if (notFound instanceof RelativeLayout) {
                        notFound.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// The fields are read before the base's onCreate, whose refreshListLoader loads the artist's lists.
		Intent aIntent = getIntent();
		// The launching intent must carry extras, since extras is used without a null check.
		Bundle extras = getIntent().getExtras();
		
		artistGuid         = aIntent.getStringExtra("ARTIST_GUID");
		artistName         = aIntent.getStringExtra("ARTIST_NAME");
		albumGuid          = aIntent.getStringExtra("ALBUM_GUID");
		backgroundImageGuid = aIntent.getStringExtra("BACKGROUND_IMAGE_GUID");
		fromArtistData      = extras.getBoolean("DATAOBJECT_ARTIST", false);
		fromIntent   = extras.getBoolean("FROM_INTENT_KEY", false);
		super.onCreate(savedInstanceState);

		initTitles();
	}	
	
	@Override
	protected void onResume() 
	{
		// The play button listener is attached on every resume, but only when the view is a
		// LinearLayout.
		View playButton = findViewById(R.id.channel_play_button_normal);
		if(playButton != null) 
		{
			if(playButton instanceof LinearLayout) 
			{
				((LinearLayout)playButton).setOnClickListener(new DiscoAppearonClickListener(this));
			}
		}
		super.onResume();
	}
	
	@Override
	protected void onDestroy() 
	{
		// shutdown lets already queued actions finish but accepts no new ones.
		backgroundExecutor.shutdown();
		super.onDestroy();
	}
	
	/**
	 * Returns null when the appears-on loader is not yet created or the row at index is not an
	 * AlbumItem.
	 */
	protected AlbumItem getAlbumItemAt(int index) 
	{
        if (appearOnLoader != null) {
        	Object obj = appearOnLoader.getListener().getItem(index);
        	if (obj instanceof AlbumItem) {
        		return (AlbumItem)obj;
        	}
        }
        return null;
    }
	
	/**
	 * Returns null when the discography loader is not yet created or the row at index is not a
	 * MediaItem.
	 */
	protected MediaItem getDiscographyItem(int index) 
	{
        if (discographyLoader != null) {
        	Object obj = discographyLoader.getListener().getItem(index);
        	if (obj instanceof MediaItem) {
        		return (MediaItem)obj;
        	}
        }
        return null;
    }
}
