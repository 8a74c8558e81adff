/*
 * Builds a sectioned search result list from two successive cursor binds, keeping rows in the
 * parallel lists items and itemTypes so that position i pairs a value with its view type. The
 * first bindCursor, made while isHasMore() is false, adds the catalog divider, up to
 * clearRecentItems() result rows of type 3 and a footer. It then adds the my-library divider and a
 * loading row. The second bind, with isHasMore() true, removes that loading row and adds type 2
 * rows and a footer. Subclasses supply row parsing, row views and header strings, and getView
 * picks the layout and text for every other type.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchAdapterBase extends AdapterBrowserBase {
		
    /**
     * Static, so the last value computed by clearRecentItems is shared by every instance.
     */
    public static int visibleItemCount=0;

    // View types: 0 my library divider, 1 catalog divider, 2 and 3 item rows,
    // 4 and 5 "more" rows, 6 loading indicator, 7 no item, 8 empty space, 9 divider line.
    protected List items = new ArrayList();
    protected String emptyText="";
    private String moreText="";
    private String cloudResultText = "";
    private String myLibResultText = "";

    private List itemTypes = new ArrayList();
    
    /**
     * Index of the loading row added by isCacheFull, or -1 before one exists; trimCache uses it to
     * remove that row.
     */
    private int loadingIndex=-1; 

    /**
     * Set by resetListCount; a count id of -1 makes formatCountText return an empty string.
     */
    protected int catalogTitleResId=-1;
    protected int catalogCountResId=-1;

    protected int myLibTitleResId=-1;
    protected int myLibCountResId=-1;

    public SearchAdapterBase(
        Application application, ResultListener resultListener) {
        super(application,resultListener);
     	this.moreText = getString(R.string.SRCH_TOP_MORE_TXT);
     	
		// The subclass override runs here, before the subclass's own field initializers, so it can
		// only set these base fields.
		resetListCount();
		this.application = application;
    }



	protected abstract View createItemView(ItemViewHolder holder,
						  int viewType,
						  int position);

    protected abstract void bindItem(
        ItemViewHolder holder, int position, View view);
    
    protected abstract MediaItem closeCursor(Cursor cursor);
	

    protected abstract void resetListCount();

    /**
     * Appends the loading row and records its index, so no row may follow it until trimCache
     * removes it by that index.
     */
    protected void isCacheFull(){
    	items.add("LoadingIndicator");
		itemTypes.add(6);
		this.loadingIndex = items.size()-1;
	}
 

	@Override
	public int getCount() { 
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		super.isEnabled(position);
		// Only result rows (types 2 and 3) are clickable; dividers, footers, loading and empty
		// rows are not.
		if (position >=0 && position < itemTypes.size() &&
			isItemType((Integer)itemTypes.get(position))) {
			return true;
		}
	    
	    return false;
	}

	@Override
	public int getItemViewType(int position) {
		if (position >= 0 && position < itemTypes.size()) {
			return (Integer)itemTypes.get(position);
		}
	    return position;
	}
	
	@Override
	public int getViewTypeCount() {
	    // Covers view types 0 through 9, so recycled views are only handed back for rows of the
	    // same type.
	    return 10;
	}
	
	@Override
	public synchronized void reset() {
        super.reset();
	    itemTypes.clear();
	    items.clear();
	}

	protected void trimCache() {
	    // Index 0 is never removed; the loading row always follows at least the catalog divider,
	    // so its index is above 0.
	    if (this.loadingIndex > 0 && this.loadingIndex < items.size()) {
            itemTypes.remove(this.loadingIndex);
            items.remove(this.loadingIndex);
		}
	}

 
	private synchronized void addFooterItems() { 
		
		// Footer depends on the result count versus rows that fit. With 2 visible rows, a count of
		// 5 adds a more row (type 4 in the my-library section, 5 in the catalog). A count of 2
		// adds a divider line and one empty space, and a count of 1 a divider and two spaces;
		// other counts, such as 0, add nothing.
		int count = itemCount;

		
		if (count  > clearRecentItems()) {
			if (isHasMore()) {
				addItem(moreText, 4);
			} else {
				addItem(moreText, 5);
			}
		} else if (count == clearRecentItems()) {
			addItem(9, 9);
			addItem(8, 8);
		} else if (count == 1) {
			addItem(9, 9);
			addItem(8, 8);			
			addItem(8, 8);
		}
	}
 
	private synchronized void addCloudTitle() {
		// Only the first bind adds the catalog divider; checkItemCountChanged later replaces its
		// text with the count.
		if (items.size() == 0)  {
			setCloudText(super.getString(R.string.LST_TITLE_CTLGSRCH_TXT));
			addItem(cloudResultText, 1);
			Log.e("----mTextSearchResultCloud------", "mTextSearchResultCloud " +cloudResultText); 
		}
	}
 
	private View getOrCreateView(View view, int viewType, int position) { 
		// Views are built once per recycled row; a non-null view comes back untouched and is
		// refilled in getView.
		if (view  == null) {	            	
		    ItemViewHolder holder = new ItemViewHolder();

			if (isItemType(viewType)) { 
				view = createItemView(holder,viewType, position);
			}

			if (isDividerType(viewType)) {
				view = inflateView(R.layout.browser_viewitem_divider_text);
				holder.putView(14,
					view.findViewById(R.id.text));
				holder.putView(18,
					view.findViewById(R.id.count));
			} else if (isMoreType(viewType)) {
				view = inflateView(R.layout.browser_viewitem_more);
				holder.putView(13,
					view.findViewById(R.id.text_more));
		     }else if (viewType == 6) {							
	    	 
				// With an active subscription the loading row shows the searching message;
				// otherwise the same position shows the empty text.
				if (QriocityMusicApplication.getSubscriptionType() != -1 && QriocityMusicApplication.getSubscriptionType() != QriocityMusicApplication.noneType) {
					view = inflateView(R.layout.browser_loading_indicator_search_common); 
					View layout = view.findViewById(R.id.layout_loading);
					holder.putView(16, layout);
					
					TextView text = (TextView) layout.findViewById(R.id.loading_text);
					text.setText(R.string.SEARCHING_TXT); 
				} else {
					view = inflateView(R.layout.browser_no_item_search_common);
					holder.putView(15,
						view.findViewById(R.id.text_no_item));
					holder.setText(15, emptyText);
				}
		    } else if (viewType == 8) {						
				// Returns before setTag, so empty-space rows carry no holder; getView never reads
				// one for type 8.
				view = inflateView(R.layout.browser_viewitem_empty); 
				return view;
			} else if (viewType == 7) {						
				view = inflateView(R.layout.browser_no_item_search_common);
				holder.putView(15, view.findViewById(R.id.text_no_item));
			} else if (viewType == 9) {						
				view = inflateView(R.layout.browser_search_common_divider);
			}
			if (view != null) view.setTag(holder);
		}
		return view;
	}
 
	private void addCursorItems(Cursor cursor, int type) { 	
		// Adds at most clearRecentItems() rows starting at the cursor's current row. With a limit
		// of 3 and 5 rows: row 1 added, move, 2 left; row 2, 1 left; row 3, 0 left, stop. A
		// shorter cursor stops at its last row.
		int items = clearRecentItems();
		while (true) {

			MediaItem item = closeCursor(cursor);
			addItem(item, type);
			
			if (cursor.moveToNext()) { 
				--items;
				if (items <= 0) {
					break;
				} 
			} else {
				break;
			}
		}
	}
	
 
	private synchronized void setCloudText(String text) { 
		cloudResultText = text; 
		
	}
	
 
	private synchronized void checkItemCountChanged(int count) { 
		cloudResultText = formatCountText(count);

	}
	
 
	private synchronized void clearMyLibText(String text) {
        
		// The argument is ignored; the header text stays empty until setMyLibText fills it in the
		// second bind.
		myLibResultText = "";
        
	}
	
 
	private synchronized void addMyLibItems(Cursor cursor) { 
		// Order matters: rows and footer go under the catalog divider, then the my-library divider
		// and the loading row, added last so trimCache can remove it in the second bind.
		checkItemCountChanged(itemCount);
		addCursorItems(cursor, 3);
		addFooterItems();
		clearMyLibText(super.getString(R.string.LST_TITLE_MYLIBSRCH_TXT));
		addItem(myLibResultText, 0);
		Log.e("----addItemCloud------", "mTextSearchResultMyLibrary"+myLibResultText);
		isCacheFull(); 
	}
	
 
	private synchronized void applyMyLibItems(Cursor cursor) { 
		
		// The loading row is removed before new rows are appended, so the my-library results take
		// its place under the divider.
		setMyLibText(itemCount); 
		trimCache();
		addCursorItems(cursor, 2); 
		addFooterItems();
	}
	

 
	private synchronized void setMyLibText(int count) { 
		
		myLibResultText = formatCountText(count);
	    Log.e("----setMyLibResult------", "mTextSearchResultMyLibrary"+myLibResultText);
	}
	
 
	private String formatCountText(int count) {

       	// Catalog ids by default, my-library ids when isHasMore() is true, so the same count is
       	// rendered with the current section's string.
       	int rId = catalogTitleResId;        
        int cId = catalogCountResId; 
        

        if(super.isHasMore()) {                	
        	rId = myLibTitleResId;
        	cId = myLibCountResId;
		} 
        if (rId != -1) {
           Log.e("**********", "rId" + rId); 
        } 
        
        String text = ""; 

        if (cId != -1) {
            text = String.format(getString(cId), count);
        }

        return text;
	}
	
	private boolean isMoreType(int viewType) { 
	    return viewType == 5 || 
	        viewType == 4;
	}
	
 
	private boolean isItemType(int viewType) { 
	    return viewType == 3 || 
	        viewType == 2;
	}
	
	private boolean isDividerType(int viewType) { 
	    return viewType == 1 ||
	        viewType == 0;
	}
 
	/**
	 * Second bind with no rows: swaps the loading row for a no-item row and sets the my-library
	 * count to zero.
	 */
	private void resetMyLibItems() { 
		
		trimCache();
		setMyLibText(0);	        	
		addItem(emptyText, 7);
	}
	
 
	/**
	 * First bind with no rows: like addMyLibItems but with a no-item row in place of results,
	 * still ending with the my-library divider and loading row.
	 */
	private void showEmptyMyLib() { 	
		checkItemCountChanged(0);
		addItem(emptyText, 7);
		clearMyLibText(super.getString(R.string.LST_TITLE_MYLIBSRCH_TXT));
		addItem(myLibResultText, 0);
		Log.e("----emptyViewCloud------", "mTextSearchResultMyLibrary"+myLibResultText);
		isCacheFull();		
	}
	
 
	private void showEmptyResults() { 
		if (super.isHasMore()) { 
			resetMyLibItems();
		} else { 
			showEmptyMyLib();
		}
	}
 
	@Override
	public synchronized void bindCursor(Cursor cursor) { 
			
		addCloudTitle();
		if (hasFirstRow(cursor)) { 
			if (isHasMore()) { 
			    applyMyLibItems(cursor);
			} else { 
				addMyLibItems(cursor); 
			}
		} else { 
			showEmptyResults();
		}
	}
	

	protected synchronized void addItem(Object item, int type) { 
		items.add(item);
		itemTypes.add(type);
	}

 
	@Override
	public View getView(int position, View view , ViewGroup parent) { 
		
		
		int viewType = getItemViewType(position);
		
		view = getOrCreateView(view, viewType, position);
		
		if(view == null) { 
		    view = null;
		} else {
		    ItemViewHolder holder = (ItemViewHolder) view.getTag();
		    
		    if (viewType == 3){
		    	bindItem(holder, position, view); 
		    	bindItemView(holder,position,false);
		    }else if (viewType == 2){  
		    	bindItem(holder, position, view); 
		    	bindItemView(holder,position,false);
		    }else if (viewType == 1) {		    
		    	holder.setText(14,
			        getString(R.string.LST_TITLE_CTLGSRCH_TXT));
		    	holder.setText(18,
		    		cloudResultText);
		    	bindItemView(holder,position,false);		    	
		    } else if (viewType == 0) {
		    	
		    	holder.setText(14,
			        getString(R.string.LST_TITLE_MYLIBSRCH_TXT));
		    	// Without an active subscription the header count is formatted with 0, using
		    	// whichever string set isHasMore() selects at this moment.
		    	if (QriocityMusicApplication.getSubscriptionType() != -1 && QriocityMusicApplication.getSubscriptionType() != QriocityMusicApplication.noneType) {
		    		holder.setText(18,  myLibResultText);	
		    	}else {
		    		holder.setText(18,  formatCountText(0) );
		    	}

		    	TextView counter= (TextView) holder.getViewById(18);
		    	counter.setVisibility(View.VISIBLE);		    	
		    	bindItemView(holder,position,false);
		    } else if(isMoreType(viewType)) {			    
		    	holder.setText(13, moreText);	        	
	        	bindItemView(holder,position,false);
		    } else if (viewType == 7) {
		    	holder.setText(15,emptyText);
		    }
		}

        return view;
	} 
	
	// Number of result rows that fit on the screen.
	public int clearRecentItems() { 	
			
		// Always at least 2 rows. Density up to 1, or height up to 854 pixels, gives 2. At density
		// 1.5 a height of 1280 leaves 1280/1.5 - 592 = 261.3, one extra row per 140, so 3.
		// Otherwise a height of 1920 leaves 960 - 586 = 374, one extra row per 137, so 4.
		final DisplayMetrics currentDisplaymetrics = new DisplayMetrics();
		((WindowManager)application.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(currentDisplaymetrics);
		int height = ((WindowManager)application.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();		
		double spacefooter =  312;
		double heightTrack = 280;
		double heightAlbumArtist = 274;
		double extraHeightSpace;

		if(currentDisplaymetrics.scaledDensity <=1 || height <=854){
			visibleItemCount =2;   
			
		}else if(currentDisplaymetrics.scaledDensity ==1.5 && height > 854){
			visibleItemCount =2;   
			extraHeightSpace=  (height/1.5) - (spacefooter + heightTrack) ;
			while(extraHeightSpace >= 140){
				++visibleItemCount;
				extraHeightSpace= extraHeightSpace - 140;					
			}				
						
		} else { 
			visibleItemCount =2;
			extraHeightSpace=  (height/2) - (spacefooter + heightAlbumArtist);
			while(extraHeightSpace >= 137){
				++visibleItemCount;
				extraHeightSpace= extraHeightSpace - 137;					
			}				
    
		}	
		
       return visibleItemCount;
	
	} 		
	
}
