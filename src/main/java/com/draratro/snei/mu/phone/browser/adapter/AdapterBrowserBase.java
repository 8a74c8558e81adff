/*
 * Supplies the shared list-adapter machinery for browser screens: a position-keyed SparseArray
 * item cache, extra leading rows (a shuffle label and a header item), cursor loading, image
 * binding, and click and touch handling. A screen hands a data object to refresh().
 * loadCursorData() then reads the start index and total from the cursor's first row, lets the
 * subclass's bindCursor() fill the cache, recomputes the row count and notifies the data-load
 * listener. setupCache() decides whether the cache is a shared ContentCache entry kept per browse
 * type and category or a fresh map. It must run before rows are read, since getCount() and
 * getItem() read the counters and map it sets. Items added with putItem are also tracked in a
 * recency list, which caps the number of tracked items at 500.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratro.snei.mu.middleware.soda.api.resourcecache.ResourceHandler;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityBrowserBase;
import com.draratro.snei.mu.phone.browser.activity.DataCallback;
import com.draratro.snei.mu.phone.browser.activity.TrackListListener;
import com.draratro.snei.mu.phone.browser.activity.PageChangeListener;
import com.draratro.snei.mu.phone.browser.activity.RowHeightListener;
import com.draratro.snei.mu.phone.browser.activity.TabChangeListener;
import com.draratro.snei.mu.phone.browser.activity.ViewClickListener;
import com.draratro.snei.mu.phone.browser.adapter2.AdapterCategory;
import com.draratro.snei.mu.phone.browser.data.BrowserDataFields;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.util.BrowserLog;
import com.draratro.snei.mu.phone.browser.util.CursorUtils;
import com.draratro.snei.mu.phone.fw.appbase.CacheEntry;
import com.draratro.snei.mu.phone.fw.appbase.ContentCache;
import com.draratro.snei.mu.phone.fw.appbase.ImageCache;
import com.draratro.snei.mu.phone.fw.appbase.ImageLoadTask;
import com.draratro.snei.mu.phone.fw.appbase.ImageLoadingAdapter;
import com.draratro.snei.mu.phone.fw.appbase.ImageSlot;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

/**
 * Base class to be used by browser view Adapters. Contains implementation for
 * Image caching
 */
public abstract class AdapterBrowserBase extends ImageLoadingAdapter implements
        View.OnClickListener, View.OnTouchListener {

    // ======================================================
    // declare data members
    // ======================================================
    private AdapterFilter filter;
    /**
     * Static, so the last bitmap fetched by loadImageInto in any adapter instance is what every
     * instance sees here.
     */
    public static Bitmap currentBitmap = null;
    public ActivityBrowserBase browserActivity = null;
    /**
     * Static switch shared by all adapters: when false, setupCache leaves displayedItems untouched
     * and getOrCreateFilter never builds a filter.
     */
    public static boolean cacheEnabled = true;
    public int selectedPosition;
    /**
     * Points at the same map as itemCache after setupCache when cacheEnabled is true;
     * AdapterFilter replaces it with its own result map.
     */
    protected SparseArray displayedItems = null;
    /**
     * Both fields are read by AdapterFilter.publishResults, so setEmptyView must have supplied a
     * view before any filtering runs.
     */
    TextView emptyView = null;
    String emptyMessage = null;

    protected boolean dataLoaded = false;
    /**
     * Keyed by list position; values are MediaItem objects or, for the shuffle row, a String
     * label. setupCache replaces this initial map, possibly with one shared with other adapters
     * through ContentCache.
     */
    protected SparseArray itemCache = new SparseArray(100); // cache items
    /**
     * Returned by getItemSafe for positions with nothing cached.
     */
    protected MediaItem nullItem = null;
    private LayoutInflater inflater = null;

    protected boolean hasMoreData = false;
    /**
     * Number of non-data rows (shuffle label, header) ahead of the data items; added to itemCount
     * to give the list row count.
     */
    protected int extraItemCount = 0;
    protected int listPosition = -1;
    protected int lastPosition = -1;
    // count of items in the list
    private int listItemCount = 0;
    protected DataCallback itemClickListener = null;
    protected ViewClickListener itemActionListener = null;
    protected TrackListListener loadingListener = null;
    protected PageChangeListener dataLoadListener = null;
    protected TabChangeListener countChangeListener = null;
    private RowHeightListener scrollListener = null;

    /** offset from the start of the list. */
    protected int startIndex = 0;
    /**
     * Passed unchanged to the data-load listener; subclasses set it through setResponseCode.
     */
    private int responseCode = 0;

    /**
     * Total number of data items as last reported by a cursor or restored from the shared cache
     * entry, excluding the extra rows.
     */
    protected int itemCount = 0;

    /**
     * Recent item list to track items that were recently cached.
     */
    private final LinkedList recentItems = new LinkedList();
    /**
     * Shared cache manager for the adapter's item data.
     */
    private ContentCache cacheManager = null;

    /**
     * current cursor object to parse data from.
     */
    protected Object currentData = null;

    // ======================================================
    // implementation
    // ======================================================
    public AdapterBrowserBase(Application app, ResultListener uiUpdater) {
        // The superclass receives the result listener; the inflater is taken once from the
        // application context, so inflateView needs no Activity.
        super(app, uiUpdater);
        inflater = LayoutInflater.from(app.getApplicationContext());
        application = app;
    }

    /**
     * Tracks newly cached items in recentItems, newest first, and trims once 500 are tracked. The
     * check against itemCache must run before putItem stores the item, otherwise every item would
     * look already cached and none would be tracked.
     */
    private void cacheItem(int position, MediaItem item) {
        // do not cache if the items are already in the cache.
        if (itemCache.get(position) != null)
            return;

        recentItems.addFirst(item);

        if (isCacheFull())
            trimCache();
    }

    /**
     * Closes only an open cursor and forgets currentData, so a later loadCursorData does not read
     * the closed cursor; a null argument leaves currentData as it is.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            if (!cursor.isClosed()) {
                cursor.close();
                BrowserLog.logMessage("[AdapterBrowserBase][loadData] Cursor is closed");
            }
            currentData = null;
        }
    }

    /**
     * Reports a change only when a listener exists, the new count differs and the old count is
     * non-zero, so the first load (old count 0) never counts as a change. For example, old 40 and
     * new 42 fires onTabChanged(3) and returns true, while old 0 and new 42 returns false.
     */
    private boolean checkItemCountChanged(int newItemCount) {
        boolean itemCountChanged = false;
        BrowserLog.logMessage("[AdapterBrowserBase][loadData] Number of items (Old) = " + itemCount);
        BrowserLog.logMessage("[AdapterBrowserBase][loadData] Number of items (New) = "
                + newItemCount);
        if ((null != countChangeListener) && (newItemCount != itemCount) && (itemCount != 0)) {
            countChangeListener.onTabChanged(3);
            itemCountChanged = true;
        }
        return itemCountChanged;
    }

    private void resetListCount() {
        listItemCount = 0;
    }

    // ======================================================
    // private and helper functions
    // ======================================================
    private boolean isCacheFull() {
        // The 500 limit is on tracked items, not on itemCache entries; entries stored with
        // putObject are never counted.
        return recentItems.size() >= 500;
    }

    /**
     * Because cacheItem adds at the front, indices 400 to 499 hold the 100 oldest tracked items.
     * Their positions are removed from itemCache, then clearing the subList view removes them from
     * recentItems too, so a list of 500 drops back to 400.
     */
    private void trimCache() {
        List itemsToDelete = recentItems.subList(400, 500);
        int numToDelete = itemsToDelete.size();
        BrowserLog.logMessage("[Start] CacheDataSize = " + recentItems.size());

        for (int i = 0; i < numToDelete; i++) {
            int position = ((MediaItem) itemsToDelete.get(i)).getPosition();
            itemCache.remove(position);
        }
        itemsToDelete.clear();
        BrowserLog.logMessage("Cache deleted");
        BrowserLog.logMessage("[End] CacheDataSize = " + recentItems.size());
    }

    private void clearRecentItems() {
        recentItems.clear();
    }

    public synchronized int getItemCount() {
        // Synchronized with setItemCount so readers on other threads see the latest total.
        return itemCount;
    }

    /**
     * Finds the first position between the given start and end positions
     * whose item data is not loaded yet.
     * 
     * @return the position of the first unloaded item, or -1 if there is none
     */
    public int findUnloadedPosition(int currentStart, int limit) {
        // Scans from the larger of currentStart and extraItemCount up to the smaller of limit and
        // getCount(), exclusive. For example, with one extra row, currentStart 0, limit 50 and 30
        // rows, positions 1 to 29 are checked, and the first without a guid-bearing MediaItem is
        // returned.
        int unloadedIndex = -1;
        // skip the 'extra' items at the start of the list
        if (currentStart < extraItemCount)
            currentStart = extraItemCount;
        // do not load more than the current item count
        int listItemCount = getCount();
        int threshold = limit > listItemCount ? listItemCount : limit;
        for (int i = currentStart; i < threshold; i++) {
            if (!hasItemData(i)) {
                unloadedIndex = i;
                BrowserLog.logMessage("Start Offset = " + unloadedIndex);
                break;
            }
        }
        return unloadedIndex;
    }

    /**
     * Only the view with id addToMyLib is handled; its tag must be a decimal string such as the
     * ones bindItemView sets, since Integer.parseInt throws on anything else. Every other view, or
     * a missing tag, gives -1.
     */
    protected int getTagPosition(View v) {
        // button objects are initialized with 'position' as tags
        // respond only to buttons
        if (v.getId() == R.id.addToMyLib) {
            String sTag = (String) v.getTag();
            if (sTag != null) {
                return Integer.parseInt(sTag);
            }
        }
        return -1;
    }

    /**
     * Also copies the total into the shared cache entry, so a later setupCache for the same browse
     * type and category restores it.
     */
    protected synchronized void setItemCount(int total) {
        itemCount = total;

        if (cacheManager != null) {
            CacheEntry entry = cacheManager.getCacheEntry(browseType, adapterCategory);
            if (entry != null)
                entry.total = itemCount;
        }

    }

    /**
     * Sets the item's own position first because trimCache uses it to find which itemCache key to
     * remove; cacheItem must then run before the put, as noted there.
     */
    protected void putItem(int pos, MediaItem item) {
        item.setPosition(pos);
        cacheItem(pos, item);
        itemCache.put(pos, item);
    }

    /**
     * Stores without setting a position or tracking in recentItems, so these entries are never
     * trimmed.
     */
    protected void putObject(int pos, Object item) {
        itemCache.put(pos, item);
    }

    // ======================================================
    // public methods
    // ======================================================

    public void setActivity(Activity activity) {
        // Any other Activity type leaves browserActivity unchanged.
        if (activity instanceof ActivityBrowserBase)
            browserActivity = (ActivityBrowserBase) activity;
    }

    /**
     * Fills itemCache from the cursor; loadCursorData calls it even when the current data is not a
     * cursor, so implementations then receive null.
     */
    protected abstract void bindCursor(Cursor cursor);

    /**
     * A null view keeps any previously set view, while the message is always replaced.
     */
    public void setEmptyView(TextView textEmpty, String message) {
        if (textEmpty != null)
            this.emptyView = textEmpty;
        this.emptyMessage = message;
    }

    public void setItemClickListener(DataCallback listener) {
        itemClickListener = listener;
    }

    public void setItemActionListener(ViewClickListener listener) {
        itemActionListener = listener;
    }

    public void setLoadingListener(TrackListListener listener) {
        loadingListener = listener;
    }

    public synchronized void setScrollListener(RowHeightListener listener) {
        scrollListener = listener;
    }

    synchronized public void setDataLoadListener(PageChangeListener listener) {
        dataLoadListener = listener;
    }

    synchronized public void setCountChangeListener(TabChangeListener listener) {
        countChangeListener = listener;
    }

    /**
     * Only String entries such as the shuffle label are written here; MediaItem rows are left to
     * subclasses.
     */
    protected void bindItemText(ItemViewHolder holder, int position) {
        if (holder != null && getItem(position) instanceof String) {
        	String item  = (String) getItem(position);
	        holder.setText(9, item);
        }
    }

    /**
     * When isCache is false, the command view (key 12) gets the position tag and listeners. Its
     * visibility is chosen in order: INVISIBLE when no items are counted yet, otherwise GONE;
     * VISIBLE when this position has loaded data and the count is non-zero; GONE in offline mode
     * regardless. The view under key 13 is tagged and wired on every call.
     */
    protected void bindItemView(ItemViewHolder holder, int position, boolean isCache) {
        if (!isCache) {
            View command = holder.getViewById(12);
            if (command != null) {
                command.setTag(String.valueOf(position));
                command.setOnClickListener(this);
                command.setOnTouchListener(this);
                int cmd;

                if (getItemCount() == 0) {
                    cmd = View.INVISIBLE;
                } else {
                    cmd = View.GONE;
                }

                // only loaded items show the command button
                if (hasItemData(position) && getItemCount() != 0) {
                    cmd = View.VISIBLE;
                }
                if (SettingsManager.isOfflineMode(application.getApplicationContext())) {
                    cmd = View.GONE;
                }

                command.setVisibility(cmd);
            }
        }
        View addLibrary = holder.getViewById(13);
        if (addLibrary != null) {
            addLibrary.setTag(String.valueOf(position));
            addLibrary.setOnClickListener(this);
        }
    }

    /**
     * Puts the item at position 0 and counts it as an extra row; recording limit 0 in the shared
     * entry lets setupCache restore the header from that key. A null item does nothing, and each
     * non-null call adds one to extraItemCount even though the key stays the same.
     */
    public void addHeaderItem(MediaItem item) {
        if (item != null) {
            itemCache.put(0, item);
            extraItemCount++;
            if (cacheManager != null) {
                CacheEntry entry = cacheManager.getCacheEntry(browseType, adapterCategory);
                if (entry != null)
                    entry.limit = 0;
            }
        }
    }

    /**
     * MediaItem or null goes to addHeaderItem, which ignores null; any other object is kept for
     * the next loadCursorData call, which reads it only if it is a Cursor.
     */
    @Override
    public synchronized void refresh(Object object) {
        // The screens hand their data object here as the list's header (null: none); the session hands its cursor.
        if (object == null || object instanceof MediaItem) {
            addHeaderItem((MediaItem) object);
            return;
        }
        currentData = object;
    }

    public void setReserved(boolean reserved) {
    }

    /**
     * Clears the image first so a recycled view never keeps an old bitmap; returns false only when
     * no bitmap is found and defaultImage is -1, leaving the view empty.
     */
    protected boolean loadImageInto(ImageView holder, String guid, int defaultImage) {
        currentBitmap = this.loadBitmap(guid);
        holder.setImageBitmap(null);
        if (currentBitmap != null) {
            holder.setImageBitmap(currentBitmap);
        } else {
            if (defaultImage != -1)
                holder.setImageResource(defaultImage);
            else
                return false;
        }
        return true;
    }

    /**
     * Same as loadImageWithSize with the small slot.
     */
    protected boolean loadImage(ItemViewHolder holder, String guid, int defaultImage, int loadType) {

        return loadImageWithSize(holder, guid, defaultImage, ImageSlot.CA_SMALL, loadType);
    }

    /**
     * Shows the placeholder at once, then tries a synchronous peek in the image cache for the
     * slot's mapped type. On a miss it starts an ImageLoadTask unless the inherited loading flag
     * is set. Returns false for a null guid, holder or cache, or while loading. Otherwise it
     * returns true, even when both executors reject the task.
     */
    protected boolean loadImageWithSize(ItemViewHolder holder, String guid, int defaultImage,
            ImageSlot type, int loadType) {
        Bitmap currentBitmap = null;
        ImageCache cache = this.getCache();
        if (holder != null) {

            holder.image.setImageBitmap((Bitmap) null);
            if (defaultImage != -1)
                holder.image.setImageResource(defaultImage);
        }
        if (guid != null && holder != null && cache != null) {

            // Attempt to get an image from the cache (for instantaneous loading)
            if (imageTypeMap.containsKey(type)) {
                currentBitmap = cache.peekImage(guid, (ResourceHandler.ImageType) imageTypeMap.get(type));
                if (currentBitmap != null) {
                    holder.image.setImageBitmap(currentBitmap);
                    return true;
                }
            }

            // Not available from cache - so let's load in the background
            if (this.loading) {
                Logger.debug("##CACHE## isFlinging: " + loadType + " " + guid);
                return false;
            } else {
                ImageLoadTask task = new ImageLoadTask(
                        (QriocityMusicApplication) this.application,
                        cache, guid, type, loadType);
                // executeOnExecutor needs API 11, so older versions fall back to execute().
                if (Build.VERSION.SDK_INT > 10) {
                    try {
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                new ItemViewHolder[] {
                                    holder
                                });
                    } catch (RejectedExecutionException e) {
                        Logger.debug("##### Thread pool overshoot! Switching to serial executer.");
                        // A new task is built because an AsyncTask instance can be executed only
                        // once, even after its executor rejected it.
                        ImageLoadTask serialRetryTask = new ImageLoadTask(
                                (QriocityMusicApplication) this.application,
                                cache, guid, type, loadType);
                        try {
                            serialRetryTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,
                                    new ItemViewHolder[] {
                                        holder
                                    });
                        } catch (RejectedExecutionException serialRejection) {
                            Logger.debug("##### Thread pool overshoot again!");
                        }
                    }
                } else {
                    try {
                        task.execute(new ItemViewHolder[] {
                            holder
                        });
                    } catch (RejectedExecutionException e) {
                        Logger.debug("##### Thread pool overshoot old version!");
                    }
                }
            }
        } else {
            Logger.debug("guid or view holder or image cache is null");
            return false;
        }
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * loadImageInto goes through this, so subclasses can override it to pick another image slot.
     */
    protected Bitmap loadBitmap(String guid) {
        return super.loadImageBySlot(guid, ImageSlot.CA_SMALL);
    }

    /**
     * Sets up the item cache, reusing the shared cache entry of the current
     * category where possible.
     * 
     * @param clearFlag whether to reset the counters in the regular flow
     */
    public void setupCache(boolean clearFlag) {
        // check for cached HashMap object
        if (browseType != null && adapterCategory != null
                && AdapterCategory.ADAPTER_CATEGORY_DYNAMIC_CLOUD != adapterCategory) {
            // The shared path runs only when a browse type and category are set and the category
            // is not dynamic cloud; the map and its counters then persist in ContentCache across
            // adapter instances.
            cacheManager = ContentCache.getInstance(application);
            itemCache = cacheManager.getCachedData(browseType, adapterCategory);
            if (itemCache == null) {
                Logger.debug("##CACHE## - Creating new Map Object"
                        + browseType + " "
                        + adapterCategory + " of Size: 500");
                // New entry: counters and the recency list start from zero.
                itemCache = new SparseArray(500);
                listItemCount = 0;
                itemCount = 0;
                extraItemCount = 0;
                clearRecentItems();
                cacheManager.putCache(browseType, adapterCategory, itemCache, itemCount);

            } else {
                Logger.debug("##CACHE## - Got existing Map Object"
                        + browseType + " "
                        + adapterCategory);
                CacheEntry entry = cacheManager.getCacheEntry(browseType, adapterCategory);
                // extraItemCount restarts at 0 because addShuffleItem and addHeaderItem below each
                // add one while rebuilding the extra rows; an offset or limit of -1 means that row
                // is absent.
                extraItemCount = 0;
                if (entry != null) {
                    if (entry.offset != -1) {
                        Logger.debug("##CACHE## - Got SHUFFLE position: " + entry.offset);
                        addShuffleItem(entry.offset);
                    }
                    if (entry.limit != -1) {
                        Logger.debug("##CACHE## - Got HEADER position: " + entry.limit);
                        addHeaderItem((MediaItem) ((MediaItem) entry.data.get(entry.limit)));
                    }
                    itemCount = entry.total;
                    // For example, a stored total of 20 with both shuffle and header restored
                    // gives 22 rows.
                    listItemCount = itemCount + extraItemCount;
                } else {
                    // An existing map with no entry is replaced by a fresh registered one, as on a
                    // first visit.
                    itemCache = new SparseArray(500);
                    listItemCount = 0;
                    itemCount = 0;
                    extraItemCount = 0;
                    clearRecentItems();
                    cacheManager.putCache(browseType, adapterCategory, itemCache, itemCount);
                }
            }
            Logger.debug("##CACHE## - Map Object data count: " + itemCache.size()
                    + " " + browseType + " " + adapterCategory);
            Logger.debug("##CACHE## - mItemCount: " + itemCount + " mListItemCount: "
                    + listItemCount + " mCountExtraItem: " + extraItemCount);
        } else {
            Logger.debug("##CACHE## - regular flow");
            // The regular flow always starts a new map; with clearFlag false the counters are kept
            // even though the map is empty.
            itemCache = new SparseArray(500);
            if (clearFlag) {
                Logger.debug("##CACHE## - regular flow: reset true");
                resetListCount();
                itemCache.clear();
                clearRecentItems();
                extraItemCount = 0;
                startIndex = 0;
                responseCode = 0;
                itemCount = 0;
            }
        }
        if (cacheEnabled) {
            // displayedItems aliases the live cache, so rows added later appear without
            // refiltering.
            displayedItems = itemCache;
        }
    }

    /**
     * Method that returns a flag indicating whether Data for the current view
     * is loaded from DB by Adapter or not.
     */
    public boolean isDataReady() {
        // Always false here.
        return false;
    }

    synchronized protected void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setHasMore(boolean hasMore) {
        hasMoreData = hasMore;
    }

    /**
     * Also moves the cursor to its first row, which do-while loops in bindCursor rely on.
     */
    protected boolean hasFirstRow(Cursor mediaCursor) {
        return mediaCursor != null && mediaCursor.moveToFirst();

    }

    protected String getString(int resID) {
        return application.getApplicationContext().getString(resID);
    }

    /**
     * Method to return the cached item list
     */
    public SparseArray getItemCache() {
        return itemCache;
    }

    /**
     * Callers must not use it on a position holding a String such as the shuffle label, since the
     * cast would fail.
     */
    protected MediaItem getItemSafe(int position) {
        Object obj = getItem(position);
        return (obj == null) ? nullItem : (MediaItem) obj;
    }

    /**
     * The row count changes only through this method, setupCache and resetListCount; putting items
     * alone does not change getCount().
     */
    protected void updateListCount() {
        listItemCount = getItemCount() + extraItemCount;
    }

    /**
     * A MediaItem without a guid counts as unloaded, as do the shuffle label and empty positions;
     * findUnloadedPosition and the command button rely on this.
     */
    public boolean hasItemData(int position) {
        Object obj = getItem(position);
        return (obj instanceof MediaItem && ((MediaItem) obj).getGuid() != null);
    }

    public int getExtraItemCount() {
        return extraItemCount;
    }

    synchronized protected void setScrollPosition(int position) {
        if (scrollListener != null) {
            scrollListener.onRowHeightComputed(position);
        }

    }

    // ======================================================
    // implemented methods
    // ======================================================
    @Override
    public int getCount() {
        // Includes the extra rows, unlike getItemCount.
        return listItemCount;
    }

    @Override
    public Object getItem(int position) {
        // Reads itemCache directly, not displayedItems.
        return itemCache.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    public int getTotalCount() {
        // Cursor start index plus extra rows.
        return this.startIndex + this.extraItemCount;
    }

    protected int dpToPx(int sizeDp) {
        float scale = this.application.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel; at density 1.5, 125 dp gives
        // 187.5 + 0.5 = 188 px.
        return (int) (sizeDp * scale + 0.5f);
    }

    /**
     * Subclasses return true to take the total from the cursor's row count instead of its count
     * column.
     */
    protected Boolean shouldUseCursorCount() {
        return false;
    }

    /**
     * Stores the label string, not a MediaItem, and records the position as the entry offset so
     * setupCache can restore the row.
     */
    protected void addShuffleItem(int position) {
        String name = getString(R.string.LST_ITEM_SHUFALL_TXT);
        itemCache.put(position, name);
        extraItemCount++;
        if (cacheManager != null) {
            CacheEntry entry = cacheManager.getCacheEntry(browseType, adapterCategory);
            if (entry != null)
                entry.offset = position;
        }
    }

    /**
     * Only a cursor with at least one row updates startIndex and the total. If
     * checkItemCountChanged reports a change, the cursor is closed, the shared cache entry is
     * cleared, and the method returns without binding, notifying or changing itemCount. Otherwise
     * the new total is stored, bindCursor fills the cache, the row count is recomputed, and the
     * listener hears onPageSelected then onPageDeselected.
     */
    public synchronized void loadCursorData() {
        Cursor currentCursor = null;
        if (currentData instanceof Cursor) {
            currentCursor = (Cursor) currentData;
            if (currentCursor.moveToFirst()) {
                startIndex = CursorUtils.getIntColumn(BrowserDataFields.START_INDEX.toString(), currentCursor);
                int newItemCount = 0;
                if (shouldUseCursorCount())
                    newItemCount = currentCursor.getCount();
                else
                    newItemCount = CursorUtils
                            .getIntColumn(
                                    "count",
                                    currentCursor);
                if (checkItemCountChanged(newItemCount)) {
                    closeCursor(currentCursor);
                    if (cacheManager != null && browseType != null
                            && adapterCategory != null) {
                        Logger.debug("##CACHE## - Clearing cache object due to discripency from server data: "
                                + browseType
                                + " " + adapterCategory);
                        cacheManager.clearCacheEntry(browseType, adapterCategory);
                    }
                    return;
                }
                setItemCount(newItemCount);
                BrowserLog.logMessage("[AdapterBrowserBase][loadData] StartIndex = " + startIndex);
            }
        }
        bindCursor(currentCursor); // binds cursor data, as appropriate, to the
                                   // adapter
        updateListCount();
        notifyDataLoaded();
    }

    public void setListPosition(int lastpos) {
        listPosition = lastpos;
    }

    public synchronized void refreshData() {
        // Recomputes rows without rereading the cursor and sends only the deselected callback.
        updateListCount();
        notifyLoadComplete();
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    protected View inflateView(int layoutID) {
        // Inflating without a parent means layout params declared on the layout's root are not
        // applied.
        return inflater.inflate(layoutID, null);
    }

    /**
     * Callback that triggers once the data from the cursor is loaded into the
     * adapter.
     */
    synchronized public void notifyDataLoaded() {
        // Both callbacks fire in this order with the same response code.
        if (dataLoadListener != null) {
            BrowserLog.logMessage("[AdapterBrowserBase][loadData] ResponseCode = "
                    + responseCode);
            dataLoadListener.onPageSelected(responseCode);
            dataLoadListener.onPageDeselected(responseCode);
        } else
            Logger.debug("No mOnDataLoadListener...", this);
    }

    /**
     * Notifies the data load listener that loading is complete.
     */
    synchronized public void notifyLoadComplete() {
        if (dataLoadListener != null) {
            BrowserLog.logMessage("[AdapterBrowserBase][loadData] ResponseCode = "
                    + responseCode);
            dataLoadListener.onPageDeselected(responseCode);
        } else
            Logger.debug("No mOnDataLoadListener...", this);
    }

    synchronized protected void updateSpinnerSize() {
        // Reports 125 dp plus the spinner icon padding as a row height to the scroll listener.
        setScrollPosition(dpToPx(125)
                + (int) this.application.getResources()
                        .getDimension(R.dimen.spinner_icon_padding));
    }

    public Object getFirstItem() {
        // valueAt(0) is the entry with the smallest key, which is not necessarily position 0.
        return itemCache.valueAt(0);
    }

    // ====================================================================
    // click handler
    // ====================================================================
    @Override
    public void onClick(View v) {

        // Item selection fires only for a loaded item at a valid tag position; the generic
        // listener hears every click, including views without a position.
        int position = getTagPosition(v);

        final boolean itemAction = position >= 0 && hasItemData(position);
        // fire item selection event
        if (itemAction && itemClickListener != null) {
            MediaItem item = (MediaItem) getItem(position);
            itemClickListener.onItemSelected(item);
        }
        // fire generic event
        if (itemActionListener != null) {
            itemActionListener.onViewClicked(v);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Pressed artwork is swapped on down and restored on up or cancel; returning false lets
        // the click still be delivered.
        ImageView cmdButton = (ImageView) v
                .findViewById(R.id.command_button);

        if (cmdButton != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    cmdButton.setBackgroundResource(R.drawable.comnd_btn_inpress_ico);
                    break;
                case MotionEvent.ACTION_UP:
                    cmdButton.setBackgroundResource(R.drawable.comnd_btn_normal_ico);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    cmdButton.setBackgroundResource(R.drawable.comnd_btn_normal_ico);
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    // ====================================================================
    // public methods
    // ====================================================================
    synchronized public void reset() {
        // Forces a counter reset in the regular flow; on the shared path it behaves like
        // setupCache(false).
        setupCache(true);
    }

    public boolean isHasMore() {
        return hasMoreData;
    }

    // ====================================================================
    // filter methods
    // ====================================================================
    public Filter getOrCreateFilter() {
        // Returns null while cacheEnabled is false and no filter exists yet; otherwise one filter
        // is created and then reused.
        if (cacheEnabled && filter == null) {
            filter = new AdapterFilter(this);
        }
        return filter;
    }

}
