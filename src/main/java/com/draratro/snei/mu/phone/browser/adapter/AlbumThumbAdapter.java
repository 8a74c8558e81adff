/*
 * Shows albums as thumbnails, capped at the item limit from ActivityHome. bindCursor appends
 * cursor rows as ReleaseItems after the items already held, and getCount hides anything past the
 * cap. getView tags both the artwork and the play area with the row's item, so AlbumClickListener
 * opens the album and AlbumPlayClickListener shows its action dialog.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityHome;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;

public class AlbumThumbAdapter extends AdapterBrowserBase {
	private int maxCount;

    public AlbumThumbAdapter(Application app, ResultListener l) {
        super(app, l);
        // Field initializers, including context = null, run before this body, so this assignment
        // is the one that stays; both click listeners read context through the adapter.
        context = app.getApplicationContext();
        listPosition = R.drawable.def_albm_middle_ico;

        /*
         * セッティング　データの取得数　設定
         */
        maxCount = ActivityHome.getItemLimit();
	}

    @Override
    public void bindCursor(Cursor cur) {
        if (hasFirstRow(cur)) {
    		// Appending starts at the current total, and the limit is checked only after each put.
    		// With 3 items held, maxCount 5 and 10 rows, rows go to indexes 3 and 4, the loop
    		// stops at index 5, and setItemCount records 5.
    		int index  = getTotalCount();
            do {
            	ReleaseItem releaseItem = new ReleaseItem("");
            	releaseItem.readName("releaseName", cur);
            	releaseItem.readArtistName("artistName", cur);
            	releaseItem.readArtistGuid("artistGuid", cur);
            	releaseItem.readGuid("releaseGuid", cur);
            	releaseItem.readImageGuid("imageGuid", cur);
            	releaseItem.readTrackCount("trackCount", cur);
            	releaseItem.setSelected(true);
                putItem(index++, releaseItem);
                /*
                 * セッティング　データの取得数、制限
                 */
            } while (cur.moveToNext() && index < maxCount);
            setItemCount(index);
        }
    }

	@Override
    public int getCount() {
		int count = super.getCount();
		/*
		 * セッティング　データ取得数
		 */
		if (count > maxCount) {
			count = maxCount;
		}
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on each call, but it is replaced by the stored one when
        // convertView is reused.
        ItemViewHolder holder = new ItemViewHolder();
        ReleaseItem item =  (ReleaseItem)super.getItemSafe(position);

        if (convertView == null) {
            convertView = inflateView(R.layout.item_thumb);
            holder.image = (MusicImageView) convertView.findViewById(R.id.artwork);
            holder.image.setPattern(ImagePattern.ALBUM, true);
            holder.image.setOnClickListener(thumbClickListener);
            
            holder.root = convertView.findViewById(R.id.spinner_layout);
            holder.root.setOnClickListener(spinnerClickListener);

            holder.putView(0, convertView.findViewById(R.id.textview1));
            holder.putView(6, convertView.findViewById(R.id.textview2));
            convertView.setTag(holder);
        } else{
        	holder = (ItemViewHolder)convertView.getTag();
        }

        // Tags are set even when item is null, so a recycled view never keeps the previous row's
        // item for the click listeners.
        holder.root.setTag(item);
        holder.image.setTag(item);

        if (item != null) {
        	String trackCount = item.getTrackCount() + " " + context.getResources().getString(R.string.MYLIB_CATEGORY_SONGS_TXT);
            holder.setText(0, item.getName());
            holder.setText(6, trackCount);
            holder.position = position;
            loadImage(holder, item.getImageGuid(), listPosition, position);
            updateSpinnerSize();
        }


        return convertView;
    }

	Context context = null;

	View.OnClickListener thumbClickListener = new AlbumClickListener(this);
	public View.OnClickListener spinnerClickListener = new AlbumPlayClickListener(this);	
}
