/*
 * Supplies artist rows to SearchAdapterBase's search list. closeCursor reads an ArtistItem from
 * the current cursor row, and createItemView inflates a one-line row with name, album-count and
 * add-to-library views. bindItem fills those views, and resetListCount supplies the artist-count
 * strings the base uses for its section headers.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.view.View;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.ArtistItem;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;

public class ArtistSearchAdapter extends SearchAdapterBase {
	/**
	 * Scratch value rewritten on every bindItem call; it carries nothing from one row to the next.
	 */
	private String albumCountText = "";

    public ArtistSearchAdapter(
        Application application, ResultListener resultListener) {
        super(application,resultListener);
        this.emptyText=super.getString(R.string.LST_NO_ARTIST_TXT);
    }

    @Override
    protected View createItemView(ItemViewHolder holder, int viewType,int position) {
    	View view = null;

        if(holder != null) {
			view = inflateView(R.layout.browser_viewitem_row_one);

			holder.image = (MusicImageView) view.findViewById(R.id.image_left);
			holder.image.setPattern(ImagePattern.NONE, false);

			// Slot 1 receives the name and slot 7 the album count in bindItem.
			holder.putView(1, view.findViewById(R.id.text_top));
			holder.putView(7, view.findViewById(R.id.text_left));
			holder.putView(12, view.findViewById(R.id.addToMyLib));
		}

        if(holder != null) {
			bindItemView(holder, position, false);
		}
    	return view;
    }

	@Override
	protected void bindItem(ItemViewHolder holder, int position, View view) {

		ArtistItem item = (ArtistItem)super.getItem(position);

		if(item != null) {
			holder.setText(1, item.getName());
			holder.position = position;
			loadImage(holder, item.getImageGuid(), this.listPosition, position);

			// A count below 1 shows a blank, so an artist with 3 releases shows the formatted text
			// with 3, while one with 0 shows nothing instead of "0".
			int count = item.getReleaseCount();
			if (count >= 1) {
				albumCountText = String.format(getString(R.string.LST_ITEM_ALBMNUM_TXT), count);
			} else {
				albumCountText = "";
			}
			holder.setText(7, albumCountText);
		}
	}

	@Override
	protected MediaItem closeCursor(Cursor cursor) {
		ArtistItem artistItem = new ArtistItem("");
		artistItem.readName("artistName",cursor);
		artistItem.readGuid("artistGuid",cursor);
		artistItem.readImageGuid("imageGuid",cursor);
		artistItem.readBiographyStoryGuid("biographyStoryGuid",cursor);
		// The release count comes from a different column per section: my-library rows
		// (isHasMore() true) read releaseCount, catalog rows read allReleaseCount.
		if(isHasMore()){
			artistItem.readReleaseCount("releaseCount",cursor);
		}else{
			artistItem.readReleaseCount("allReleaseCount",cursor);
		}
		return artistItem;
	}

	@Override
	protected void resetListCount() {
		super.catalogTitleResId =R.string.LST_TITLE_CTLGSRCH_TXT;
		super.catalogCountResId =R.string.SEARCH_ITEM_ARTISTNUM_TXT;
		super.myLibTitleResId =R.string.LST_TITLE_MYLIBSRCH_TXT;
		this.myLibCountResId = R.string.SEARCH_ITEM_ARTISTNUM_TXT;
	}

}
