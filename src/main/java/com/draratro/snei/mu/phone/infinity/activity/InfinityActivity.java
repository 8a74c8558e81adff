/*
 * Runs an artist page that shows three album sections (notable discography, recommended and
 * library) plus artist information, and can start playback or register the artist as a My Channel.
 * onStart reads the artist and album GUIDs from the intent, builds an InfinityView through
 * InfinityViewFactory, sets it as content and starts the content load. Loader results come back
 * through onLoadResult, which stores each section's cursor and calls applyLoadedCursors until
 * every needed cursor has arrived; after that, each new result only refreshes its own adapter. The
 * static limits and flags are shared by every instance, and My Channel actions run one at a time
 * on a single-thread executor.
 */
package com.draratro.snei.mu.phone.infinity.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draratro.snei.mu.middleware.soda.api.event.ActionHandler;
import com.draratro.snei.mu.middleware.soda.api.event.ActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.ActionQueue;
import com.draratro.snei.mu.middleware.soda.api.event.MyChannelActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.MyChannelRegisterActionItem;
import com.draratro.snei.mu.middleware.soda.api.provider.SodaMediaStore;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.BrowseItemListener;
import com.draratro.snei.mu.phone.browser.controller.MyChannelController;
import com.draratro.snei.mu.phone.browser.data.DataItem;
import com.draratro.snei.mu.phone.browser.data.MyChannelItem;
import com.draratro.snei.mu.phone.browser.data.RecentChannelKeys;
import com.draratro.snei.mu.phone.browser.helper.RecentChannelsHelper;
import com.draratro.snei.mu.phone.browser.util.PreferenceUtil;
import com.draratro.snei.mu.phone.fw.appbase.HandleErrorActivity;
import com.draratro.snei.mu.phone.fw.appbase.LoadResult;
import com.draratro.snei.mu.phone.fw.appbase.ResultStatus;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.infinity.adapter.InfinityAdapter;
import com.draratro.snei.mu.phone.infinity.adapter.InfinityImageLoader;
import com.draratro.snei.mu.phone.infinity.factory.InfinityLoaderFactory;
import com.draratro.snei.mu.phone.infinity.factory.InfinityViewFactory;
import com.draratro.snei.mu.phone.infinity.loader.ArtistInfoQuery;
import com.draratro.snei.mu.phone.infinity.loader.DiscographyAlbumsLoader;
import com.draratro.snei.mu.phone.infinity.loader.DiscographyAlbumsQuery;
import com.draratro.snei.mu.phone.infinity.loader.InfinityItem;
import com.draratro.snei.mu.phone.infinity.loader.InfinityLoadResult;
import com.draratro.snei.mu.phone.infinity.loader.LibraryAlbumsLoader;
import com.draratro.snei.mu.phone.infinity.loader.LibraryAlbumsQuery;
import com.draratro.snei.mu.phone.infinity.loader.RecommendedAlbumsLoader;
import com.draratro.snei.mu.phone.infinity.loader.RecommendedAlbumsQuery;
import com.draratro.snei.mu.phone.infinity.view.InfinityView;
import com.draratro.snei.mu.phone.infinity.view.ViewCallback;
import com.draratro.snei.mu.phone.infinity.view.ViewListener;
import com.draratro.snei.mu.phone.infinity.viewitem.BackgroundImage;
import com.draratro.snei.mu.phone.player.activity.PlayerActivityBrowserBase;
import com.draratro.snei.mu.phone.player.activity.PlayerInterfaceActivity;
import com.draratro.snei.mu.phone.player.cache.PlayerCacheManager;
import com.draratro.snei.mu.phone.util.Analytics;
import com.draratro.snei.mu.phone.util.EventLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The activity that shows the Infinity view
 */
public class InfinityActivity extends PlayerActivityBrowserBase implements AdapterView.OnItemClickListener, BrowseItemListener {
	/**
	 * Item counts requested per section. Being static, they are shared by all instances;
	 * launchPlayer, onLeaveScreen and onBackPressed reset all four to 2, so a later visit starts
	 * with two items per section.
	 */
	public static int discographyLimit = 2;

	public static int recommendedLimit = 2;

	public static int libraryLimit = 2;

	public static int artistLimit = 2;

	public static int discographyOffset = 0;

    public static int recommendedOffset = 0;

	public static int libraryOffset = 0;

	private boolean resumed = false;

	/**
	 * a flag for whether we are exiting the activity
	 */
	public static boolean exiting = false;

	/**
	 * a flag for whether we have started the player
	 */
	public static boolean playerLaunched = false;

	/**
	 * a flag for whether we are going to pause
	 */
	public static boolean paused = false;

	Handler handler = new Handler();

	protected boolean discographyLoaded = false;

	protected boolean recommendedLoaded = false;

	protected boolean libraryLoaded = false;

	/**
	 * a flag for when we have loaded all the content
	 */
	public boolean loaded = false;

	/**
	 * a flag for whether we are in the process of loading content
	 */
	public boolean loading = true;

	String artistName = null;

	// the notable (discography) albums cursor
	public Cursor discographyCursor = null;

	// the recommended albums cursor
	public Cursor recommendedCursor = null;

	// the library albums cursor
	public Cursor libraryCursor = null;

	ListView discographyList = null;

	ListView recommendedList = null;

	ListView libraryList = null;

	View playButtonView = null;

	private View headerView = null;

	private TextView titleView = null;

	View discographyHeader = null;

	View recommendedHeader = null;

	private RelativeLayout backgroundLayout = null;

	// the artist guid
	private String artistGuid = null;

	// the name of the artist
	String artistNameText = null;

	// the album guid
	private String albumGuid = null;

	// the guid of the background image
	private String backgroundImageGuid = null;

	InfinityView infinityView = null;

	ProgressDialog progressDialog;

	InfinityAdapter discographyAdapter;

	InfinityAdapter recommendedAdapter;

	InfinityAdapter libraryAdapter;

	/**
	 * Receives the story text message (code 13) from handleLoadResult and the runnables posted by
	 * the postRefresh methods and onLoadFailed.
	 */
	Handler uiHandler = new InfinityUiHandler(this);

	boolean destroyed = false;

	/**
	 * Holds the DiscographyAlbumsLoader. refreshDiscography creates it on first use and reuses it,
	 * so later refreshes only change its query range; getDiscographyItem reads items through it.
	 */
	private DiscographyAlbumsLoader libraryLoader;
	/**
	 * Created on the first refreshRecommendedSection and reused afterward; getRecommendedItem
	 * reads items through it.
	 */
	private RecommendedAlbumsLoader recommendedLoader;
	/**
	 * Holds the LibraryAlbumsLoader. refreshArtistSection creates it on first use and reuses it;
	 * getLibraryItem reads items through it.
	 */
	private LibraryAlbumsLoader artistLoader;

	private ScrollView scrollView;

	private ViewListener viewListener = new InfinityViewListener(this);

	ViewCallback albumListener = new AlbumViewCallback(this);

	View.OnClickListener discographyClickListener = new DiscographyClickListener(this);

	View.OnClickListener recommendedClickListener = new RecommendedClickListener(this);
	
	View.OnClickListener libraryClickListener = new LibraryClickListener(this);

	private View.OnClickListener playerClickListener = new PlayerShortcutClickListener(this);

	boolean myChannelRegistered = false;

	private View.OnClickListener headerClickListener = new HeaderClickListener(this);

	/**
	 * the executor that runs action items on a single thread
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	private final String myChannelTag = "ACTIVITY_MY_CHANNEL";
	/**
	 * Replaced with a fresh queue on every executeAction call, so it always refers to the most
	 * recent action's queue.
	 */
	protected ActionQueue actionQueue = null;
	MyChannelController playerController = null;
	RecentChannelsHelper recentChannelsHelper = null;
	MyChannelItem myChannelData = null;

	protected boolean actionRunning = false;

	/**
	 * a callback that is invoked with the results of executed actions
	 */
	private ActionCallback actionCallback = new MyChannelActionCallback(this);

	/**
	 * a listener for confirm button presses
	 */
	private DialogInterface.OnClickListener positiveListener = new InfoDialogClickListener(this);

	/**
	 * a listener for notable (discography) item selection
	 */
	AdapterView.OnItemClickListener discographyItemListener = new DiscographyItemClickListener(this);

	/**
	 * a listener for recommended item selection
	 */
	AdapterView.OnItemClickListener recommendedItemListener = new RecommendedItemClickListener(this);

	/**
	 * a listener for library item selection
	 */
	AdapterView.OnItemClickListener libraryItemListener = new LibraryItemClickListener(this);

	/**
	 * a listener for cancelling the information dialog
	 */
	private DialogInterface.OnCancelListener cancelListener = new InfoDialogCancelListener(this);

	/**
	 * Opens PlayerInterfaceActivity for a collection. CLOUD_FLAG is the inverse of hideListView:
	 * passing true sends false. Setting FLAG_ACTIVITY_NO_ANIMATION and calling
	 * overridePendingTransition(0, 0) after startActivity both suppress the transition. The
	 * section limits are reset so that returning here reloads two items per section.
	 */
	final void launchPlayer(String playUrl, int collectionType, boolean hideListView, String name) {
		Intent i = new Intent(getApplicationContext(), PlayerInterfaceActivity.class);
		i.putExtra("GUID", playUrl);
		i.putExtra("COLLECTION_TYPE", collectionType);
		i.putExtra("COLLECTION_NAME", name);
		i.putExtra("START_INDEX", -0x101);
		i.putExtra("SHUFFLE_FLAG", false);
		i.putExtra("SEARCH_KEY", (String) null);
		if (hideListView) {
			i.putExtra("CLOUD_FLAG", false);
		} else {
			i.putExtra("CLOUD_FLAG", true);
		}
		i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);
		playerLaunched = true;
		discographyLimit = 2;
		recommendedLimit = 2;
		libraryLimit = 2;
		artistLimit = 2;
        overridePendingTransition(0, 0);
	}

	/**
	 * Part of BrowseItemListener but left empty here; browse events from list items reach the
	 * per-section listeners that the refresh methods set on each adapter.
	 */
	@Override
	public void onPrimaryAction(int reason) {
	}

	@Override
	public void onSecondaryAction(int position) {
	}

	/**
	 * Writes the four My Channel keys only when no GUID is stored yet or the stored GUID differs,
	 * so playing the same channel again causes no writes. The image GUID key receives the channel
	 * GUID itself.
	 */
	private void saveMyChannelPrefs(MyChannelItem item) {
		String mycGuidPref = PreferenceUtil.getString(this, "PREF_FILE_BROWSER", "KEY_MY_CHANNEL_GUID", null);
		if (mycGuidPref == null || !mycGuidPref.equals(item.getGuid())) {
			PreferenceUtil.putString(this, "PREF_FILE_BROWSER", "KEY_MY_CHANNEL_GUID", item.getGuid());
			PreferenceUtil.putString(this, "PREF_FILE_BROWSER", "KEY_MY_CHANNEL_NAME", item.getName());
			PreferenceUtil.putString(this, "PREF_FILE_BROWSER", "KEY_MY_CHANNEL_IMAGE_GUID", item.getGuid());
			PreferenceUtil.putString(this, "PREF_FILE_BROWSER", "KEY_MY_CHANNEL_POPULATED", "true");
		}
	}

	/**
	 * Executes an Action Item
	 * 
	 * @param action
	 * @param callback
	 */
	protected void executeAction(final ActionItem action, final ActionCallback callback) {
		// A new queue is made for every action. The result listener is set before the runnable is
		// queued, so a result cannot arrive before the listener is in place. Because the executor
		// has one thread, actions run one at a time in the order they were submitted.
		actionQueue = null;
		// The lock object and the connecting flag are passed both to the connection listener and
		// to the runnable, and they are the only state those two share in this method.
		final Object lock = new Object();
		final AtomicBoolean connecting = new AtomicBoolean(true);
		connecting.set(false);
		actionQueue = ActionHandler.createQueue(getApplicationContext(), new ActionConnectionListener(
				this, connecting, lock));
		actionQueue.setListener(new ActionResultListener(this, callback));

		executor.execute(new ActionRunnable(this, connecting, lock, action));
	}

	/**
	 * Acts only on SUCCESS. json stays empty unless the cursor exists and has at least one row.
	 * For STORY_TEXT_LOADED the text is used whenever the data is present, whatever the cursor
	 * holds. Every other event refreshes the background image when the my_channel_flag resource is
	 * 1. onLoadResult calls this before it dispatches the result to a section, so each section
	 * load also reaches the default branch.
	 */
	private void handleLoadResult(LoadResult result) {
		if (result.status == ResultStatus.SUCCESS) {
			InfinityLoadResult data = (InfinityLoadResult) result.data;

			Cursor c = data.cursor;
			String json = "";
			if (c != null && c.getCount() > 0) {
				json = data.text;
			}
			switch (data.event) {
			case STORY_TEXT_LOADED:
				InfinityLoadResult d = (InfinityLoadResult) result.data;
				if (d != null) {
					json = d.text;
				}
				Message message = uiHandler.obtainMessage(13, json);
				uiHandler.sendMessage(message);
				break;
			case STORY_TEXT_LOAD_ERROR:
				message = uiHandler.obtainMessage(13, "");
				uiHandler.sendMessage(message);
				break;
			default:
				if (1 == getResources().getInteger(R.integer.my_channel_flag)) {
					updateBackgroundImage();
				}
				break;
			}
		}
	}

	final void showInfoDialog() {
		// 4107 is the id that onCreateDialog turns into the information dialog.
		this.showDialog(4107);
	}

	/**
	 * Resets two of the limits and then leaves through onBackPressed, which sets exiting and
	 * resets all four limits again.
	 */
	final void openPlayerFromShortcut() {
		discographyLimit = 2;
		recommendedLimit = 2;
		this.onBackPressed();
	}

	/**
	 * a flag to hold the state of MyChannel Registration
	 */
	public boolean registering = false;

	final void registerMyChannel() {
		// When the subscription type is -1, no registration is attempted; HandleErrorActivity is
		// started with dialog id 4129 instead. SINGLE_TOP together with CLEAR_TOP reuses an
		// existing instance of that activity rather than stacking another one.
		if (QriocityMusicApplication.getSubscriptionType() == -1) {
			Intent errDlgIntent = new Intent(this.getApplicationContext(), HandleErrorActivity.class);
			errDlgIntent.setAction("show_error_dlg");
			errDlgIntent.putExtra("dialog_id", 4129);
			errDlgIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);

			errDlgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(errDlgIntent);
		} else {
			// Setting registering makes the next onLoadResult that is not NETWORK_UNAVAILABLE
			// count as the registration result. That call notifies playerController and clears the
			// flag instead of dispatching to a section.
			runOnUiThread(new RegisterStartRunnable(this));

			registering = true;
			// do the registering
			MyChannelRegisterActionItem actionItem =
					new MyChannelRegisterActionItem(MyChannelActionItem.ObjectType.ARTIST, artistGuid,
					artistNameText, false);
			executeAction(actionItem, actionCallback);
		}
	}

	/**
	 * the notable (discography) list item browse listener
	 */
	private BrowseItemListener discographyBrowseListener = new DiscographyBrowseListener(this);

	/**
	 * the recommended list item browse listener
	 */
	private BrowseItemListener recommendedBrowseListener = new RecommendedBrowseListener(this);

	/**
	 * the library list item browse listener
	 */
	private BrowseItemListener libraryBrowseListener = new LibraryBrowseListener(this);

	/**
	 * updates the My Channel background image
	 */
	private void updateBackgroundImage() {

		// Loads the bitmap for backgroundImageGuid and scales it to 300x300. For a 600x400 source
		// the scale factors are 0.5 and 0.75. It then cuts a 44-pixel-high strip centred
		// vertically: y runs from 150 - 22 = 128 to 172. Finally the strip goes through
		// makeRoundedBitmap. Nothing happens when no bitmap is returned.
		InfinityImageLoader loader =
				new InfinityImageLoader(getApplication(), null);

		Bitmap bitmap = loader.loadBitmap(backgroundImageGuid);
		if (bitmap != null) {
			float scaleWidth = (float) 300 / bitmap.getWidth();
			float scaleHeight = (float) 300 / bitmap.getHeight();
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			Bitmap map = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);

			map = Bitmap.createBitmap(map, 0,
					(int) ((int) (map.getHeight()) / 2 - 22), 300, 44);
			makeRoundedBitmap(getApplicationContext(), map, 5, 300, 44);
			bitmap.recycle();
			map.recycle();
		}
	}

	/**
	 * Make a rounded corner bitmap. The source bitmap is recycled.
	 * 
	 * @param context
	 *            the context for making the bitmap
	 * @param bitmap
	 *            the bitmap to round
	 * @param pixels
	 *            the number of pixels to round the corners by
	 * @param width
	 *            the width of the bitmap to create
	 * @param height
	 *            the height of the bitmap to create
	 * @return the newly rounded bitmap
	 */
	public Bitmap makeRoundedBitmap(Context context, Bitmap bitmap, int pixels,
			int width, int height) {
		// Draws an opaque mask made of a rounded rectangle plus a rectangle inset by 5 pixels. The
		// canvas is first cleared to transparent. The bitmap is then drawn at 0,0 with SRC_IN, so
		// its pixels keep only the mask's alpha and the corners outside the rounded shape end up
		// transparent. Where the source is smaller than width x height, the area it does not cover
		// keeps the grey mask colour. Only the mask's full alpha matters for the result, not its
		// colour.
		final Bitmap output = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, width, height);
		final RectF rectF = new RectF(rect);
		final float roundPx = pixels;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		canvas.drawRect(5, 5, width - 5, height - 5, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);

		bitmap.recycle();

		return output;
	}

	/**
	 * The three postRefresh methods queue their refresh on uiHandler instead of running it inside
	 * the caller.
	 */
	final void postRefreshDiscography() {
		uiHandler.post(new RefreshDiscographyRunnable(this));
	}

	final void postRefreshRecommended() {
		uiHandler.post(new RefreshRecommendedRunnable(this));
	}

	final void postRefreshLibrary() {
		uiHandler.post(new RefreshLibraryRunnable(this));
	}

	/**
	 * Starts a load for the notable (discography) albums
	 */
	public void refreshDiscography() {
		// Creates the loader on first use, attaches it to the view's shared discography adapter
		// and tags that adapter as section 0. The query is built only once, for artistGuid on the
		// external volume; later calls change only its range before starting a new load.
		if (libraryLoader == null) {
			libraryLoader = InfinityLoaderFactory.getInstance().createDiscographyLoader(this);
		}
		if (libraryLoader != null) {
			libraryLoader.attach(InfinityView.getDiscographyAdapter());
			discographyAdapter = (InfinityAdapter) libraryLoader.getAdapter();
			discographyAdapter.setSection(0);
			discographyAdapter.setBrowseItemListener(discographyBrowseListener);
		}
		if (libraryLoader.getQuery() == null) {
			DiscographyAlbumsQuery action =
					new DiscographyAlbumsQuery(
					artistGuid, SodaMediaStore.VolumeName.external);
			action.setRange(0, recommendedLimit);
			libraryLoader.setQuery(action);
		} else {
			((DiscographyAlbumsQuery) libraryLoader.getQuery()).setRange(0, recommendedLimit);
		}
		libraryLoader.startLoad();
	}

	/**
	 * Starts a load for the recommended albums
	 */
	final void refreshRecommendedSection() {
		// Same pattern for the recommended section (section 1). The query is keyed by albumGuid
		// rather than the artist.
		if (recommendedLoader == null) {
			recommendedLoader = InfinityLoaderFactory.getInstance().createRecommendedLoader(this);
		}
		if (recommendedLoader != null) {
			recommendedLoader.attach(InfinityView.getMoreLikeThisAdapter());
			recommendedAdapter = (InfinityAdapter) recommendedLoader.getAdapter();
			recommendedAdapter.setSection(1);
			recommendedAdapter.setBrowseItemListener(recommendedBrowseListener);
		}
		if (recommendedLoader.getQuery() == null) {
			RecommendedAlbumsQuery action =
					new RecommendedAlbumsQuery(
					albumGuid, SodaMediaStore.VolumeName.external);
			action.setRange(0, libraryLimit);
			recommendedLoader.setQuery(action);
		} else {
			((RecommendedAlbumsQuery) recommendedLoader.getQuery()).setRange(0, libraryLimit);
		}
		recommendedLoader.startLoad();
	}

	/**
	 * Starts a load for the library albums
	 */
	final void refreshArtistSection() {
		// Same pattern for the library section (section 2). Callers run it only when the
		// subscription type is not -1.
		if (artistLoader == null) {
			artistLoader = InfinityLoaderFactory.getInstance().createLibraryLoader(this);
		}
		if (artistLoader != null) {
			artistLoader.attach(InfinityView.getMyLibraryAdapter());
			libraryAdapter = (InfinityAdapter) artistLoader.getAdapter();
			libraryAdapter.setSection(2);
			libraryAdapter.setBrowseItemListener(libraryBrowseListener);
		}
		if (artistLoader.getQuery() == null) {
			LibraryAlbumsQuery action =
					new LibraryAlbumsQuery(
					artistGuid, SodaMediaStore.VolumeName.external);
			action.setRange(0, artistLimit);
			artistLoader.setQuery(action);
		} else {
			((LibraryAlbumsQuery) artistLoader.getQuery()).setRange(0, artistLimit);
		}
		artistLoader.startLoad();
	}

	/**
	 * starts the artist information query
	 */
	private void requestArtistLibrary() {
		// Builds a new artist information loader from the factory on every call and runs it with a
		// fresh query for artistGuid.
		ArtistInfoQuery loader = new ArtistInfoQuery(artistGuid, SodaMediaStore.VolumeName.external);
		InfinityLoaderFactory.getInstance().createArtistInfoLoader(this).execute(loader);
	}

	/**
	 * a utility method for deciding whether the view item has content - since
	 * the web service call might return a null field
	 * 
	 * @param item
	 *            the item to check
	 * @return true if the content is viable, false otherwise
	 */
	protected boolean hasContent(InfinityItem item) {
		// Returns false both for a null item and for an item whose content is null.
		return item == null ? false : item.getContent() == null ? false : true;
	}

	/**
	 * The three item getters return null when their loader has not been created yet or when the
	 * adapter's object at that position is not an InfinityItem.
	 */
	protected InfinityItem getDiscographyItem(int position) {
		if (libraryLoader != null) {
			Object item = libraryLoader.getAdapter().getItem(position);
			if (item instanceof InfinityItem) {
				return (InfinityItem) item;
			}
		}
		return null;
	}

	protected InfinityItem getRecommendedItem(int position) {
		if (recommendedLoader != null) {
			Object item = recommendedLoader.getAdapter().getItem(position);
			if (item instanceof InfinityItem) {
				return (InfinityItem) item;
			}
		}
		return null;
	}

	protected InfinityItem getLibraryItem(int position) {
		if (artistLoader != null) {
			Object item = artistLoader.getAdapter().getItem(position);
			if (item instanceof InfinityItem) {
				return (InfinityItem) item;
			}
		}
		return null;
	}

	/**
	 * Saves the list of recently played MyChannel channels
	 * 
	 * @param tag
	 *            the recents key
	 * @param typeKey
	 *            the recents list type key
	 * @param id
	 *            the id of the channel
	 */
	public void updateRecentChannels(String tag, String typeKey, String id) {
		// Keeps at most three channel IDs under typeKey, with the count stored as a string under
		// tag. Below three, the ID goes into the next free slot and the count rises. For example,
		// a count of 1 writes KEYS[1] and stores 2. At three, the entries shift down by one and
		// the new ID takes the last slot, so A,B,C becomes B,C,id and the count stays 3.
		String recentChannelsCount =
				PreferenceUtil.getString(this, tag, "RECENT_CHANNEL_COUNT", "0");
		int count = Integer.parseInt(recentChannelsCount);
		if (count < 3) {
			PreferenceUtil.putString(this, typeKey, RecentChannelKeys.KEYS[count], id);
			PreferenceUtil.putString(this, tag, "RECENT_CHANNEL_COUNT", String.valueOf(count + 1));
		} else {

			if (count >= 3) {
				// shift the older entries down by one
				for (int i = 0; i < 2; i++) {
					String next = PreferenceUtil.getString(this, typeKey,
							RecentChannelKeys.KEYS[i + 1], null);
					PreferenceUtil.putString(this, typeKey, RecentChannelKeys.KEYS[i], next);
				}
				int last = count - 1;
				PreferenceUtil.putString(this, typeKey, RecentChannelKeys.KEYS[last], id);
				PreferenceUtil.putString(this, tag, "RECENT_CHANNEL_COUNT",
						String.valueOf(last + 1));
			}
		}

	}

	public void playMyChannel(MyChannelItem myChannel) {
		// Stops at once if canPlay rejects the item; otherwise the preferences are saved and
		// MY_CHANNEL_LAUNCHED is set before the player starts.
		if (canPlay((DataItem) myChannel) == false) {
			return;
		}

		saveMyChannelPrefs(myChannel);

		PreferenceUtil.putBoolean(this, "PREF_FILE_BROWSER", "MY_CHANNEL_LAUNCHED", true);
		String name = String.format(
				this.getString(R.string.MYCH_CHANNEL_NAME_TXT),
				myChannel.getName());

		Intent i = new Intent(getApplicationContext(), PlayerInterfaceActivity.class);
		i.putExtra("COLLECTION_NAME", name);
		i.putExtra("GUID", myChannel.getGuid());
		i.putExtra("COLLECTION_IMAGE_GUID", myChannel.getGuid());
		i.putExtra("COLLECTION_TYPE", 1);
		i.putExtra("MY_CHANNEL_FLAG", true);
		i.putExtra("MY_CHANNEL_TYPE", myChannel.getChannelType());

		// Playback help is disabled and prepareToLeave runs before the player activity starts.
		playbackHelper.setEnabled(false);

	    prepareToLeave();
		startActivity(i);
	}

	/**
	 * Dispatches loader results to the matching section.
	 */
	@Override
	protected void onLoadResult(LoadResult result) {
		// NETWORK_UNAVAILABLE results are ignored entirely. A result that arrives while
		// registering only completes the registration.
		if (result.status != ResultStatus.NETWORK_UNAVAILABLE) {
			if (registering) {
				if (playerController != null) {
					playerController.onRegistered();
				}
				registering = false;
			} else if (infinityView != null) {
				handleLoadResult(result);
				InfinityLoadResult data = (InfinityLoadResult) result.data;
				switch (data.event) {
				case DISCOGRAPHY_ALBUMS_LOADED:
					discographyCursor = data.cursor;
					if (!loading && loaded) {
						discographyAdapter.refresh();
						return;
					}
					break;
				case MYLIBRARY_ALBUMS_LOADED:
					libraryCursor = data.cursor;
					if (!loading && loaded) {
						libraryAdapter.refresh();
						return;
					}
					break;
				case RECOMMENDED_ALBUMS_LOADED:
					recommendedCursor = data.cursor;
					if (!loading && loaded) {
						recommendedAdapter.refresh();
						return;
					}
					break;
				default:
					break;
				}
			}
			// While the first load is still running, the adapters are reset and applyLoadedCursors
			// runs again on every result. The library adapter is reset only when the subscription
			// type is not -1. Results that arrive after loading has finished and are not handled
			// above go to the base class.
			if (loading) {
				recommendedAdapter.reset();
				discographyAdapter.reset();
				if (QriocityMusicApplication.getSubscriptionType() != -1) {
					libraryAdapter.reset();
				}
				applyLoadedCursors();
			} else {
				super.onLoadResult(result);
			}
		}
	}

	/**
	 * Starts the section loads for the cursors that have arrived and marks
	 * the content as loaded once all needed cursors are present.
	 */
	public void applyLoadedCursors() {
		// Refreshes each section whose cursor has arrived. Content counts as loaded once all three
		// cursors are present, or only recommended and discography when the subscription type is
		// -1. For example, with type -1, a recommended cursor alone keeps loading true; when the
		// discography cursor arrives, loading becomes false and loaded becomes true.
		if (recommendedCursor != null) {
			refreshRecommendedSection();
		}
		if (discographyCursor != null) {
			refreshDiscography();
		}
		if (QriocityMusicApplication.getSubscriptionType() != -1 && libraryCursor != null) {
			refreshArtistSection();
		}
		if (QriocityMusicApplication.getSubscriptionType() != -1) {
			if (recommendedCursor != null && discographyCursor != null && libraryCursor != null) {
				loading = false;
				loaded = true;
			}
		} else if (recommendedCursor != null && discographyCursor != null) {
			loading = false;
			loaded = true;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar overlay is requested on API 14 and later, except during the sign-in flow.
		// The request is made here because content is set later, in onStart. The theme also
		// depends on isSignInFlow.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH
				&& !isSignInFlow) {
			getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		}

		if (isSignInFlow) {
			setTheme(R.style.MUThemeSignIn);
		} else {
			setTheme(R.style.MUTheme);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The base class gets the first chance at every id; the information dialog is built only
		// when the base class returned nothing for 4107.
		Dialog dialog = super.onCreateDialog(id);
		if (dialog == null && id == 4107) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getText(R.string.INFORMATION_TITLE_TXT));
			builder.setMessage(getText(R.string.NO_ARTIST_INFO_DESC_TXT));
			builder.setPositiveButton(R.string.OK_BUTTON_TXT, positiveListener);
			builder.setOnCancelListener(cancelListener);
			dialog = builder.create();
		}
		return dialog;
	}

	@Override
	protected void onLeaveScreen() {
		discographyLimit = 2;
		recommendedLimit = 2;
		artistLimit = 2;
		libraryLimit = 2;
		super.onLeaveScreen();
	}

	@Override
	public void onBackPressed() {
		exiting = true;
		discographyLimit = 2;
		recommendedLimit = 2;
		artistLimit = 2;
		libraryLimit = 2;
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// infinityView is still needed for clearBackground before the field is cleared. shutdown
		// lets already queued actions finish, but the executor rejects any executeAction submitted
		// afterward.
		destroyed = true;
		infinityView.clearBackground();
		playButtonView = null;
		titleView = null;
		discographyHeader = null;
		recommendedHeader = null;
		headerView = null;
		discographyList = null;
		libraryList = null;
		recommendedList = null;
		infinityView = null;
		executor.shutdown();
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		// Frees the player cache before the base class handles low memory.
		PlayerCacheManager.getInstance(
				this).clearCache();
		super.onLowMemory();
	}

	/**
	 * listener for load failure callback
	 */
	@Override
	protected void onLoadFailed(LoadResult result) {
		// Any status other than SUCCESS posts LoadFailedRunnable to uiHandler after the base class
		// has handled the failure.
		super.onLoadFailed(result);

		if (result.status != ResultStatus.SUCCESS) {
			uiHandler.post(new LoadFailedRunnable(this));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent matters because onStart reads the artist and album extras from
		// getIntent.
		setIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.actionbar_shortcut_player:
			openPlayerFromShortcut();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		// Setting paused makes the next onResume reload every section and the artist information.
		paused = true;
		this.overridePendingTransition(0, R.anim.zoom_exit_back);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Depends on onStart having already created infinityView, which happens before every
		// onResume.
		infinityView.setDefaultFocus();
		exiting = false;
		super.onResume();

		if (1 == getResources().getInteger(R.integer.my_channel_flag)) {

		}

		scrollView = ((ScrollView) findViewById(R.id.Infinity_view_vertical_scroll_view_id));
		scrollView.setVerticalFadingEdgeEnabled(true);

		infinityView.setArtistName(artistNameText);

		// After a pause, all sections and the artist information are reloaded once and the flag is
		// cleared. The library section is skipped when the subscription type is -1.
		if (paused) {
			refreshDiscography();
			refreshRecommendedSection();
			if (QriocityMusicApplication.getSubscriptionType() != -1) {
				refreshArtistSection();
			}
			requestArtistLibrary();
			paused = false;
		}

		// The activity's background image is used when its bitmap is loaded. Otherwise the
		// application default is used if it has a bitmap. When getBackgroundImage returns null,
		// the background is left as it is.
		BackgroundImage backgroundImage = getBackgroundImage();
		if (backgroundImage != null) {
			if (backgroundImage.getBitmap() != null) {
				infinityView.setBackgroundBitmap(backgroundImage);
			} else {
				backgroundImage = QriocityMusicApplication.getDefaultBackgroundImage();
				if (backgroundImage != null && backgroundImage.getBitmap() != null) {
					infinityView.setBackgroundBitmap(backgroundImage);
				}
			}
		}
	}

	@Override
	public boolean onSearchRequested() {
		// HAS_EXIT_ANIMATION is passed in the search extras. Returning true tells the system the
		// search request was handled here, after the event has been tracked.
		Bundle extras = new Bundle();
		extras.putBoolean("HAS_EXIT_ANIMATION", true);

		startSearch(null, false, extras, false);
        Analytics.trackEvent(
                getApplicationContext(), "SEARCH_FROM_INFINITY",
            "SEARCH", "HOME_SCREEN", 0, true, null, 0);
        EventLogger.debug("Event Action: SEARCH " + "Event Category: SEARCH_FROM_INFINITY " + "Event Label: HOME_SCREEN");

		return true;
	}

	@Override
	public void onStart() {
		// The extras are read on every start, so an intent delivered through onNewIntent takes
		// effect here. A new InfinityView is built each time, with the player shortcut listener
		// attached.
		destroyed = false;

		Intent intent = getIntent();

		artistGuid =
				intent.getStringExtra("ARTIST_GUID");
		artistNameText =
				intent.getStringExtra("ARTIST_NAME");
		albumGuid =
				intent.getStringExtra("ALBUM_GUID");
		backgroundImageGuid =
				intent.getStringExtra("BACKGROUND_IMAGE_GUID");

		infinityView = InfinityViewFactory.getInstance().createView(
				this.getApplication(),
				viewListener, albumListener);

		infinityView.setArtistName(artistNameText);
		infinityView.findViewById(R.id.actionbar_shortcut_player).setOnClickListener(playerClickListener);

		// A touch listener is attached to the channel play button only when the my_channel_flag
		// resource is 1 and the button exists in the layout.
		if (1 == getResources().getInteger(R.integer.my_channel_flag)) {
			ImageButton play = (ImageButton) infinityView.findViewById(R.id.channel_play_button_normal);
			if (play != null) {
				play.setOnTouchListener(new PlayButtonTouchListener(this, play));
			}
		}

		infinityView.hideLoadingIndicator();
		// The library row is hidden when the subscription type is -1, which matches
		// applyLoadedCursors not waiting for a library cursor in that case.
		if (QriocityMusicApplication.getSubscriptionType() == -1) {
			infinityView.findViewById(R.id.Infinity_view_from_your_library_row).setVisibility(View.GONE);
		}
		// The view becomes the content before the base onStart runs, and the content load begins
		// only after it.
		setContentView(infinityView);
		super.onStart();
		this.startContentLoad();
	}

	@Override
	public void onStop() {
		// Clears the drawables of every view reference that is set, and removes the lists from
		// infinityView. The whole view is cleared and emptied only when paused is not set.
		if (playButtonView != null) {
			playButtonView.setBackgroundDrawable(null);
		}
		if (titleView != null) {
			titleView.setBackgroundDrawable(null);
		}
		if (discographyHeader != null) {
			discographyHeader.setBackgroundDrawable(null);
		}
		if (recommendedHeader != null) {
			recommendedHeader.setBackgroundDrawable(null);
		}
		if (headerView != null) {
			headerView.setBackgroundDrawable(null);
		}
		if (discographyList != null) {
			discographyList.setBackgroundDrawable(null);
			infinityView.removeView(discographyList);
		}
		if (libraryList != null) {
			libraryList.setBackgroundDrawable(null);
			infinityView.removeView(libraryList);
		}
		if (recommendedList != null) {
			recommendedList.setBackgroundDrawable(null);
			infinityView.removeView(recommendedList);
		}
		if (infinityView != null) {
			ImageView bannerView = (ImageView) infinityView.findViewById(R.id.Infinity_view_title_icon);
			bannerView.setBackgroundDrawable(null);
			bannerView.setImageDrawable(null);
			if (!paused) {
				infinityView.clearBackground();
				infinityView.setBackgroundDrawable(null);
				infinityView.removeAllViews();
			}
		}
		super.onStop();
	}

	/**
	 * reloads all the sections
	 */
	@Override
	protected void queryForNew() {
		// Runs the base query first, then reloads every section and the artist information. The
		// library section is skipped when the subscription type is -1.
		super.queryForNew();
		refreshDiscography();
		refreshRecommendedSection();
		if (QriocityMusicApplication.getSubscriptionType() != -1) {
			refreshArtistSection();
		}
		requestArtistLibrary();
	}
}
