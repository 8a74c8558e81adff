/*
 * Renders a mixed list of three row types: type 0 is the selected album header, type 1 is a
 * shuffle-all row whose item is its text, and type 2 is a track row. getView asks the base adapter
 * for the position's type, getRowView inflates the matching layout when no view is recycled, and
 * the matching bind method fills it. The header is drawn from selectedItem, so setSelectedItem
 * must run before a type 0 row is shown.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

public class MixedRowAdapter extends BaseTrackAdapter {

	private ReleaseItem selectedItem;
	private String songCountText = null;
	
	public MixedRowAdapter(Application app, ResultListener l) {
		super(app, l);		
	}
	
	/**
	 * A recycled convertView is returned unchanged, so it must have been built for the same type;
	 * the holder slot keys differ per type, and the bind methods rely on them.
	 */
	private View getRowView(View convertView, int type) {
		View row = convertView;
		
		if(row == null) {
			ItemViewHolder holder = new ItemViewHolder();
			// Type 2 rows have no image, so holder.image stays unset for them.
			if(type == 2) {
                //The regular rows
				row = inflateView(R.layout.browser_viewitem_row_two_text_search_cloud);
				holder.putView(12, row.findViewById(R.id.addToMyLib));
				holder.putView(4, row.findViewById(R.id.text_left));
				holder.putView(2, row.findViewById(R.id.text_top));
				holder.putView(5, row.findViewById(R.id.text_bottom_left));
				holder.putView(8, row.findViewById(R.id.text_bottom_right));
            } else if (type == 0) {
                //The selected album row
            	row = inflateView(R.layout.browser_viewitem_row_two_search_cloud_optional_text);
                row.setBackgroundResource(R.drawable.list_bundle_belt_ico);
                holder.image = (MusicImageView)row.findViewById(R.id.image_left);
                holder.image.setPattern(ImagePattern.NONE, false);
                holder.putView(1, row.findViewById(R.id.text_top));
                holder.putView(0, row.findViewById(R.id.text_bottom_left));
                holder.putView(6, row.findViewById(R.id.text1_bottom_left));
                holder.putView(12, row.findViewById(R.id.addToMyLib));
            } else {
            	//The shuffle all row
            	row = inflateView(R.layout.browser_shuffle);
                holder.putView(9, row.findViewById(R.id.text_shuffle));				
			}
			row.setTag(holder);
		}		
		return row;
	}
	
	private void bindTextRow(ItemViewHolder holder, int position, View parentLayout) {		
        // Slots 4, 2, 5 and 8 are the ones getRowView registers for type 2 rows.
        TrackItem item = (TrackItem)super.getItemSafe(position);
        holder.setText(4, item.getTrackNumber());
        holder.setText(2, item.getName());
        holder.setText(5, item.resolveArtistName(artistName));
        holder.setText(8, item.getDurationText());
        String hasExplicits = item.getNote();
        View listViewText = parentLayout.findViewById(R.id.text_top);

        parentLayout.invalidate();
        // Colours change only when the note is non-null and the explicit-content setting is off.
        // Otherwise the title reverts to black and the background is left as it was.
        if (hasExplicits != null && !SettingsManager.isExplicitContents(application.getApplicationContext())) {
            // A note of exactly "true" greys the title with subtext_color1; any other non-null
            // note makes the title black and clears the row background.
            if (hasExplicits.equals("true")) {
                // The column which in Explicit must have a different color.
                if (listViewText instanceof TextView) {
                    holder.setTextColor(2, application.getApplicationContext().getResources().getColor(R.color.subtext_color1));
                }
            } else {
                if (listViewText instanceof TextView) {
                    holder.setTextColor(2, Color.BLACK);
                }
                parentLayout.setBackgroundResource(0);
            }
        } else if (listViewText instanceof TextView) {
            holder.setTextColor(2, Color.BLACK);
        }
        parentLayout.invalidate();
        holder.setText(2, item.getName());
        
        bindItemView(holder, position, false);		
	}
	
	private void bindSelectedRow(ItemViewHolder holder, int position) {
		holder.setText(0, selectedItem.getName());
		holder.setText(1, selectedItem.getArtistName());
		// The track count is text, so a value that is not an integer makes parseInt throw
		// NumberFormatException; a null selectedItem throws before any text is set.
		int count = Integer.parseInt(selectedItem.getTrackCount());
		songCountText = String.format(getString(R.string.LST_ITEM_SONGNUM_TXT), count);
		holder.setText(6, songCountText);
		loadImageInto(holder.image, selectedItem.getImageGuid(), lastPosition);	
		bindItemView(holder, position, false);
	}

	public void setSelectedItem(MediaItem item) {
		// Any item that is not a ReleaseItem makes the cast throw ClassCastException.
		this.selectedItem = ((ReleaseItem) item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		View row = getRowView(convertView, type);		
		ItemViewHolder holder = (ItemViewHolder)row.getTag();
        if (type == 2) {
        	bindTextRow(holder, position, row);
        } else if (type == 1) {
        	// Shuffle rows hold a String as their item, not a MediaItem.
        	String shuffle_text = (String) super.getItem(position);
            holder.setText(9, shuffle_text);
        } else if (type == 0) {
        	bindSelectedRow(holder, position);
        }

        return row;
    }
}
