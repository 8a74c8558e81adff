/*
 * Renders cloud search results in three row kinds chosen by getItemViewType. Type 2 binds a
 * TrackItem with its number, artist and duration, plus a top text coloured by its note. Type 1
 * shows a string item in the shuffle layout, and type 0 shows an album or release with artwork and
 * a count. Layouts are inflated only for new views, and a holder of numeric view slots is kept in
 * each view's tag for reuse.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;
import com.draratro.snei.mu.phone.infinity.artistalbums.AlbumItem;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

/**
 * Search Adapter for Search Results
 * 
 *
 */
public class SearchCloudAdapter extends BaseTrackAdapter{
	
	public SearchCloudAdapter(Application application, ResultListener resultListener) {
		super(application, resultListener);
	}


	/**
	 * A passed-in view is returned as is, so it must have been built for the same row type, or its
	 * holder may not hold the slots the binder expects.
	 */
	private View createItemView(View view, int type) {
		if (view == null) {
			ItemViewHolder holder = new ItemViewHolder();
			
			if (type == 2) {
				view = inflateView(R.layout.browser_viewitem_row_two_text_search_cloud);
				holder.putView(12, view.findViewById(R.id.addToMyLib));
				holder.putView(4, view.findViewById(R.id.text_left));
				holder.putView(2, view.findViewById(R.id.text_top));
				holder.putView(5, view.findViewById(R.id.text_bottom_left));
				holder.putView(8, view.findViewById(R.id.text_bottom_right));
			} else if (type == 0) {
				view = inflateView(R.layout.browser_viewitem_row_two_search_cloud_optional_text);
				view.setBackgroundResource(R.drawable.list_bundle_belt_ico);
				holder.image = (MusicImageView) (view.findViewById(R.id.image_left));
				holder.image.setPattern(ImagePattern.NONE, false);
				
			
				holder.putView(0, view.findViewById(R.id.text_bottom_left));
				holder.putView(1, view.findViewById(R.id.text_top));
				holder.putView(6, view.findViewById(R.id.text1_bottom_left));
				// Slot 12 is the add-to-library control here, as in the type 2 layout; unlike the
				// offline adapter, this class never hides it.
				holder.putView(12, view.findViewById(R.id.addToMyLib));
			} else {
				view = inflateView(R.layout.browser_shuffle);
				holder.putView(9, view.findViewById(R.id.text_shuffle));
			}

			view.setTag(holder);
		} 
		return view;
	}

    /**
     * Binds a track item to a view
     * 
     * @param holder
     *            view holder
     * @param position
     *            position in list
     * @param view
     *            view corresponding to item
     */
    private void bindTwoTextRow(ItemViewHolder holder, int position, View view) {
    	
    	// The number, artist and duration fill the left, bottom and right slots, and the artist
    	// text is resolved against the adapter's artistName.
    	TrackItem item = (TrackItem) getItemSafe(position);
	
        // left
        holder.setText(4, item.getTrackNumber());

        // bottom
        holder.setText(5, item.resolveArtistName(artistName));

        // right
        holder.setText(8, item.getDurationText());
        
        String note = item.getNote();
        View textview = (View) view.findViewById(R.id.text_top);
        view.invalidate();
        
        // When the item has a note and explicit contents are switched off, a note of "true" greys
        // the top text. In every other case the top text is set to black and the row background
        // is cleared.
        if (note != null && !SettingsManager.isExplicitContents(application.getApplicationContext())) {
			if (note.equals("true")) {
				// listview item colour change in case of explicit
				if (textview instanceof TextView) {
					holder.setTextColor(2,
							(int) application.getApplicationContext().getResources().getColor(R.color.subtext_color1));
				}
			} else {
				if (textview instanceof TextView) {
					holder.setTextColor(2, (int) Color.BLACK);
				}
				view.setBackgroundResource(0);
			}
		} else {
			if (textview instanceof TextView) {
				holder.setTextColor(2, (int) Color.BLACK);
			}
			view.setBackgroundResource(0);
		}
        view.invalidate();
        // top
        holder.setText(2, item.getName());

        // Common item state is bound last, after the texts and the colour are in place.
        bindItemView(holder, position, false);
    }

    
    /**
     * Binds an album item to a view
     * 
     * @param holder
     *            view holder
     * @param position
     *            position in list
     */
    private void bindTextRow(ItemViewHolder holder, int position) {

    	// Type 0 rows can hold either an AlbumItem or a ReleaseItem; any item that is not an
    	// AlbumItem is cast to ReleaseItem.
    	Object o = getItem(position);
        
    	if (o instanceof AlbumItem) {
    		
    		AlbumItem item = (AlbumItem) getItem(position);

			holder.setText(0, item.getName());

			holder.setText(1, item.getArtistName());

			// Album rows show the adapter's shared countText, not a per-item count.
			holder.setText(6, countText);
			loadImageInto(holder.image, item.getImageGuid(), lastPosition);
			
			bindItemView(holder, position, false);
    		
    	} else {
    		
    		ReleaseItem nrItem = (ReleaseItem) getItem(position);
    		
			// top left
			holder.setText(0, nrItem.getName());

			// bottom left
			holder.setText(1, nrItem.getArtistName());

			// Release rows show the item's own track count text.
			holder.setText(6, nrItem.getTrackCount());
			
			// As with albums, the image is requested with lastPosition rather than this row's
			// position.
			loadImageInto(holder.image, nrItem.getImageGuid(), lastPosition);
			
			bindItemView(holder, position, false);
    		
    	}
    }
    
    @Override
	public View getView(int position, View view, ViewGroup parent) {
		int rowType = getItemViewType(position);
		view = createItemView(view, rowType);
		ItemViewHolder holder = (ItemViewHolder) view.getTag();
		// Only types 0, 1 and 2 are bound; a row of any other type gets the shuffle layout from
		// createItemView, but its text is left untouched.
		if (rowType == 2) {
			bindTwoTextRow(holder, position, view);
		} else if (rowType == 1) {
			// Type 1 items are plain strings placed in the shuffle text slot.
			String buffer = (String) getItem(position);
			holder.setText(9, buffer);
		} else if (rowType == 0) {
			bindTextRow(holder, position);
		}
		return view;
	}


}
