/*
 * Supplies song rows to SearchAdapterBase's search list. closeCursor reads a TrackItem, including
 * its explicit-lyrics flag, from the current cursor row. createItemView inflates a two-line row
 * and registers title, artist and duration views in holder slots. bindItem fills those views and
 * colours the title from the flag and the explicit-content setting. resetListCount supplies the
 * song-count strings for the section headers.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

public class SongSearchAdapter extends SearchAdapterBase {
    public SongSearchAdapter(
        Application application, ResultListener resultListener) {
        super(application,resultListener);
        this.emptyText = super.getString(R.string.LST_NO_SONG_TXT);

    }

    @Override
    protected View createItemView(ItemViewHolder holder, int viewType,int position) {
    	View view = null;

        if(holder != null) {
    		// Both item view types share one layout and the same add-to-library slot.
    		if(viewType == 2) {
    			view = inflateView(R.layout.browser_viewitem_row_two_search_cloud);
    			holder.putView(12, view.findViewById(R.id.addToMyLib));
				bindItemView(holder, position, false);
    		} else {
				view = inflateView(R.layout.browser_viewitem_row_two_search_cloud);
				holder.putView(12, view.findViewById(R.id.addToMyLib));
				bindItemView(holder, position, false);
			}

			holder.image = (MusicImageView) view.findViewById(R.id.image_left);
			holder.image.setPattern(ImagePattern.NONE,false);

			// Slot 2 holds the title, 1 the artist and 8 the duration; bindItem and its colour
			// logic write these same slots.
			holder.putView(2,
					view.findViewById(R.id.text_top));
			holder.putView(1,
					view.findViewById(R.id.text_bottom_left));
			holder.putView(8,
					view.findViewById(R.id.text_bottom_right));

		}

    	return view;
    }

	@Override
	protected void bindItem(ItemViewHolder holder, int position, View view) {
        TrackItem item = (TrackItem)super.getItem(position);

		String note;
		if(item != null) {
			
			note = item.getNote();
			
			holder.setText(1, item.getArtistName());
			holder.setText(8, item.getDurationText());
			
			// Looked up only for the instanceof checks, which keep setTextColor from running when
			// text_top is not a TextView.
			View textView = view.findViewById(R.id.text_top);
			
			view.invalidate();
			
			// The title is dimmed only when the explicit-content setting is off and the note is
			// "true". Any other note sets black and clears the background; otherwise it is black.
			if (note != null && !SettingsManager.isExplicitContents(application.getApplicationContext())) {
				if (note.equals("true")) {
					if (textView instanceof TextView) {
						holder.setTextColor(2, application.getApplicationContext().getResources().getColor(
								R.color.subtext_color1)); 
					}
				} else {
					if (textView instanceof TextView) {
						holder.setTextColor(2, Color.BLACK); 
					}
			        // Only this branch clears the background; the other branches leave whatever
			        // background a recycled row already had.
			        view.setBackgroundResource(0);
				}
			} else {
				if (textView instanceof TextView) {
					holder.setTextColor(2, Color.BLACK);
				}
			}
			
			view.invalidate();
			
			holder.position = position;
			

			loadImage(holder, item.getImageGuid(), this.listPosition, position);

			// The title text is written after its colour has been settled for this row.
			holder.setText(2, item.getName());

			bindItemView(holder,position,false);
			

		} 		
	}

	@Override
	protected MediaItem closeCursor(Cursor cursor) {
		TrackItem sliderItem = new TrackItem("");
		sliderItem.readName("trackName", cursor);
		sliderItem.readArtistName("artistName", cursor);
		sliderItem.readReleaseName("releaseName", cursor);
		sliderItem.readGuid("trackGuid", cursor);
		sliderItem.readImageGuid("imageGuid", cursor);
		sliderItem.readDurationText("durationInSeconds", cursor);
		sliderItem.readCount("count", cursor);
		// explicitLyrics becomes the note that bindItem compares with "true".
		sliderItem.readNote("explicitLyrics", cursor);
		// Rows read during the my-library bind, when isHasMore() is true, are marked selected.
		if(isHasMore()){
			sliderItem.setSelected(true);
		}else{
			sliderItem.setSelected(false);
		}
		return sliderItem;

	}

	@Override
	protected void resetListCount() {
		// Runs from the base constructor; both sections format their counts with the same
		// song-number string.
		super.catalogTitleResId =R.string.LST_TITLE_CTLGSRCH_TXT;
		super.catalogCountResId =R.string.SEARCH_ITEM_SONGNUM_TXT;
		super.myLibTitleResId =R.string.LST_TITLE_MYLIBSRCH_TXT;
		this.myLibCountResId = R.string.SEARCH_ITEM_SONGNUM_TXT;
	}

}
