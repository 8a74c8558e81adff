/*
 * Supplies album rows to the search list built by SearchAdapterBase. closeCursor turns the current
 * cursor row into a ReleaseItem. createItemView inflates a two-line row and registers its views in
 * holder slots, and bindItem fills those slots from the item at a position. resetListCount picks
 * the title and album-count strings that the base formats into its section dividers.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.view.View;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;

public class AlbumSearchAdapter extends SearchAdapterBase {
    private String songCountText = null;

    public AlbumSearchAdapter(
        Application application, ResultListener resultListener) {
        super(application,resultListener);

		this.songCountText = super.getString(R.string.LST_ITEM_SONGNUM_TXT);

		this.emptyText = super.getString(R.string.LST_NO_ALBUM_TXT);

    }

    @Override
    protected View createItemView(ItemViewHolder holder, int viewType,int position) {
    	View view = null;

        if(holder != null) {
    		// Both item view types (2 and 3) get the same layout; only the section they appear in
    		// differs.
    		if(viewType == 2) {
    			view = inflateView(R.layout.browser_viewitem_row_two_search_cloud);
    			holder.putView(12, view.findViewById(R.id.addToMyLib));
    		} else {
				view = inflateView(R.layout.browser_viewitem_row_two_search_cloud);
				holder.putView(12, view.findViewById(R.id.addToMyLib));
			}

			holder.image = (MusicImageView) view.findViewById(R.id.image_left);
			holder.image.setPattern(ImagePattern.NONE,false);

			// Slots 0, 1 and 6 must be the ones bindItem writes: name, artist and track count.
			holder.putView(0,
					view.findViewById(R.id.text_top));
			holder.putView(1,
					view.findViewById(R.id.text_bottom_left));
			holder.putView(6,
					view.findViewById(R.id.text_bottom_right));

		}

        if(holder != null) {
			bindItemView(holder, position, false);
		}
    	return view;
    }

	@Override
	protected void bindItem(ItemViewHolder holder, int position, View view) {

        ReleaseItem item = (ReleaseItem)super.getItem(position);

		if(item != null) {


			holder.setText(0, item.getName());
			holder.setText(1, item.getArtistName());
			// trackCount must be decimal integer text, because Integer.parseInt throws
			// NumberFormatException otherwise; "12" formats the song-number string with 12. A null
			// count writes an empty string, so a recycled row does not keep the previous album's
			// count.
			String trackCount = item.getTrackCount();
			if(trackCount != null){
				int counter = Integer.parseInt(trackCount);
				holder.setText(6, String.format(getString(R.string.LST_ITEM_SONGNUM_TXT), counter));
			} else {
				holder.setText(6, "");
			}

			holder.position = position;

			loadImage(holder, item.getImageGuid(), this.listPosition, position);

		}
	}

	@Override
	protected MediaItem closeCursor(Cursor cursor) {

		ReleaseItem item = new ReleaseItem("");
		item.readName("releaseName", cursor);
		item.readArtistName("artistName", cursor);
		item.readArtistGuid("artistGuid", cursor);
		item.readGuid("releaseGuid", cursor);
		item.readImageGuid("imageGuid", cursor);
		item.readTrackCount("trackCount", cursor);
		// Rows read while isHasMore() is true, in the second (my-library) bind of
		// SearchAdapterBase, are marked selected; rows from the first bind are not.
		if(isHasMore()){
			item.setSelected(true);
		}else{
			item.setSelected(false);
		}
		return item;
	}

	@Override
	protected void resetListCount() {
		// Runs from the base constructor before this class's field initializers, so it may only
		// assign base fields; both sections format their count with the same string.
		super.catalogTitleResId =R.string.LST_TITLE_CTLGSRCH_TXT;
		super.catalogCountResId =R.string.SEARCH_ITEM_ALBMNUM_TXT;
		super.myLibTitleResId =R.string.LST_TITLE_MYLIBSRCH_TXT;
		this.myLibCountResId = R.string.SEARCH_ITEM_ALBMNUM_TXT;
	}
}
