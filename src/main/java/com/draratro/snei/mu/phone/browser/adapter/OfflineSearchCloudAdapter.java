/*
 * Renders search results in three row kinds chosen by getItemViewType. Type 2 shows a track with
 * its number, artist and duration, type 0 shows a release with artwork and a song count, and any
 * other type shows a shuffle text row. createItemView inflates a layout only for a new view and
 * picks the offline or online variant from the setting at that moment. getView then binds the row
 * and hides the add-to-library control whenever offline mode is on.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.content.Context;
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
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

/**
 * Adapter for Offline Search
 * 
 *
 */
public class OfflineSearchCloudAdapter extends BaseTrackAdapter {

    private Context context = null;

    public OfflineSearchCloudAdapter(Application application, ResultListener resultListener) {
        super(application, resultListener);
        context = application.getApplicationContext();
    }
    
    /**
     * A recycled view is returned unchanged, so this relies on the list passing back only views
     * built for the same row type. A row inflated before offline mode changed keeps its earlier
     * layout.
     */
    private View createItemView(View view, int type) {
		
		if (view == null) {
			
			ItemViewHolder holder = new ItemViewHolder();
			
			if (type == 2) {
				
				if (!SettingsManager.isOfflineMode(application.getApplicationContext())) {
					view = inflateView(R.layout.browser_viewitem_row_two_text_search_cloud);
				} else {
					view = inflateView(R.layout.browser_viewitem_row_two_text_search_cloud_offline);
				}
				
				// Holder slots are numeric keys shared with the bind methods: slot 12 is the
				// add-to-library control, and slot 2 is the top text whose colour bindAlbumRow
				// changes.
				holder.putView(12, view.findViewById(R.id.addToMyLib));
				holder.putView(4, view.findViewById(R.id.text_left));
				holder.putView(2, view.findViewById(R.id.text_top));
				holder.putView(5, view.findViewById(R.id.text_bottom_left));
				holder.putView(8, view.findViewById(R.id.text_bottom_right));

			} else if (type == 0) {

				if (!SettingsManager.isOfflineMode(application.getApplicationContext())) {
				view = inflateView(R.layout.browser_viewitem_row_two_search_cloud_optional_text);
				} else {
				view = inflateView(R.layout.browser_viewitem_row_two_search_cloud_optional_text_offline);
				}

				holder.putView(12, view.findViewById(R.id.addToMyLib));
				view.setBackgroundResource(R.drawable.list_bundle_belt_ico);
				final View imageLeft = view.findViewById(R.id.image_left);
				if (imageLeft instanceof MusicImageView) {
					holder.image = (MusicImageView) imageLeft;
				}
				holder.image.setPattern(ImagePattern.NONE, false);
				holder.putView(0, view.findViewById(R.id.text_bottom_left));
				holder.putView(1, view.findViewById(R.id.text_top));
				holder.putView(6, view.findViewById(R.id.text1_bottom_left));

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
     * @param view
     *            view corresponding to item
     * @param position
     *            position in list
     */
	private void bindAlbumRow(View view, int position) {

		TrackItem item = (TrackItem) getItemSafe(position);
		final ItemViewHolder holder = (ItemViewHolder) view.getTag();
		// The item's selected state follows isHasMore() and is rewritten on each bind.
		if (isHasMore()) {
			item.setSelected(true);
		} else {
			item.setSelected(false);
		}

		// left
		holder.setText(4, item.getTrackNumber());

		// bottom
		holder.setText(5, item.resolveArtistName(artistName));

		// right
		holder.setText(8, item.getDurationText());
		bindItemView(holder, position, false);
		String note = item.getNote();
		View textview = (View) view.findViewById(R.id.text_top);
		view.invalidate();

		// The top text is set to black on every bind. When the item has a note and explicit contents
		// are switched off, a note of "true" greys the top text. Any other note sets it to black and
		// clears the row background.
		if (textview instanceof TextView) {
			holder.setTextColor(2, (int) Color.BLACK);
		}
		if (note != null
				&& !SettingsManager.isExplicitContents(application
						.getApplicationContext())) {
			if (note.equals("true")) {
				// listview item colour change in case of explicit
				if (textview instanceof TextView) {
					holder.setTextColor(2, (int) application
							.getApplicationContext().getResources()
							.getColor(R.color.subtext_color1));
				}
			} else {
				if (textview instanceof TextView) {

					holder.setTextColor(2, (int) Color.BLACK);
				}
				view.setBackgroundResource(0);
			}
		}
		view.invalidate();

		// top
		holder.setText(2, item.getName());

		bindItemView(holder, position, false);

	}

	private void bindTrackRow(ItemViewHolder holder, int position) {

		ReleaseItem item = (ReleaseItem) getItem(position);

		if (item != null) {

			// top left
			holder.setText(0, item.getName());

			// bottom left
			holder.setText(1, item.getArtistName());

			// The song count shown comes from getItemCount(), not from the item. A count of zero
			// hides the count view, but its text is still formatted and set.
			totalCount = getItemCount();
			if (totalCount == 0) {
				holder.getViewById(6).setVisibility(View.GONE);
			} else {
				holder.getViewById(6).setVisibility(View.VISIBLE);
			}
			holder.setText(6, String.format(getString(R.string.LST_ITEM_SONGNUM_TXT), totalCount));

			// The image is requested with lastPosition, not with this row's position.
			loadImageInto(holder.image, item.getImageGuid(), lastPosition);
		}
		bindItemView(holder, position, false);
		// In offline mode the add-to-library control is hidden on release rows; getView repeats
		// this for every row type.
		if (SettingsManager.isOfflineMode(context)) {
			holder.setVisible(12, false);
		}

	}
  
    @Override
	public View getView(int position, View view, ViewGroup parent) {
		// The row type picks both the layout in createItemView and the binder used below; type 1
		// rows are filled by bindItemText in the shuffle layout.
		int rowType = getItemViewType(position);
		view = createItemView(view, rowType);
		ItemViewHolder holder = (ItemViewHolder) view.getTag();
		
		if (rowType == 2) {
			bindAlbumRow(view, position);
		} else if (rowType == 1) {
			bindItemText(holder, position);
		} else {
			bindTrackRow(holder, position);
		}
		bindItemView(holder, position, false);	
		
		// This is checked on every bind, so a recycled row hides the add-to-library control
		// whenever offline mode is on.
		if (SettingsManager.isOfflineMode(context)) {
			holder.setVisible(12, false);
		}
		
		return view;
	}
   
}
