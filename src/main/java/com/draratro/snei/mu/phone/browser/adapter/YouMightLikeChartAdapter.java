package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;

/**
 * Adapter for <code>ListView</code>.
 * Displays image on the left side of the item.
 *
 */
public class YouMightLikeChartAdapter extends AdapterBrowserBase {

    /** Constructor
     * @param context Application context
     * @param owner The activity
     */
    public YouMightLikeChartAdapter(Application context, ResultListener owner){
        super(context, owner);
    }

    /**
     * 
     * @param convertView
     * @return the view
     */
	private View ensureRowView(View convertView) {
		View view=convertView;
		
		if(view==null){
	            ItemViewHolder holder=new ItemViewHolder();
	            view = inflateView(R.layout.browser_viewitem_row_two_search_cloud);

	            holder.putView(12, view.findViewById(R.id.addToMyLib));
	            holder.image=(MusicImageView)view.findViewById(R.id.image_left);
	            holder.image.setPattern(ImagePattern.NONE,false);
	            holder.putView(2, view.findViewById(R.id.text_top));
	            holder.putView(1, view.findViewById(R.id.text_bottom_left));
	            holder.putView(8,
	                view.findViewById(R.id.text_bottom_right));
	            view.setTag(holder);
		}
		return view;
	}
    
 /**
  * Reads the tracks from the cursor into the list
  * and updates the item count.
  */
	private void closeCursor(Cursor cursor) {
        // Items are stored from key 0, replacing earlier ones, while row indexes continue from
        // startIndex. With startIndex 20 and three rows, keys 0 to 2 get row indexes 20 to 22 and
        // the item count is 3.
        int index = 0;
        if (hasFirstRow(cursor)) {
            int keyIndex = this.startIndex;

            do {
                // Create the chart details object
                TrackItem chartDetails = new TrackItem("");
                // Reads the track name
                chartDetails.readName("trackName", cursor);
                // Set the position.
                chartDetails.setRowIndex(keyIndex);
                keyIndex++;

                // Reads the artist id
                chartDetails.readArtistGuid("artistGuid", cursor);

                // Reads the artist name
                chartDetails.readArtistName("artistName", cursor);

                // Reads the release name
                chartDetails.readReleaseName("releaseName", cursor);

                // Reads the release id
                chartDetails.readReleaseGuid("releaseGuid", cursor);

                // Reads the track id
                chartDetails.readGuid("trackGuid", cursor);

                // Reads the duration
                chartDetails.readDurationText("durationInSeconds", cursor);

                // Reads the coverart id
                chartDetails.readImageGuid("imageGuid", cursor);

                putObject(index, chartDetails);
                index++;
            } while (cursor.moveToNext());

            // The item count covers only the rows read by this call.
            setItemCount(index);
            updateListCount();

        }
		
	}

	 /**
     * Sets the response code and reads the cursor when it has rows.
     * 
     * @param cursor
     *            The cursor to be read.
     */
	@Override
    public void bindCursor(Cursor cursor) {
        // The response code is set before the row check, so an empty or null cursor still reports
        // this type.
        setResponseCode(BrowseType.YOU_MIGHT_LIKE_CHART.ordinal());
		if(hasFirstRow(cursor)){
			closeCursor(cursor);
		}
	}
	
	 /**
     * Populates item views in the ListView/GridView
     * 
     * @param position
     *            Item position to populate
     * @param view
     *            View instance from the system
     * @param parent
     *            View group
     */
	@Override
	 public View getView(int position, View view, ViewGroup parent) {
		 View v=ensureRowView(view);
		 ItemViewHolder holder=(ItemViewHolder)v.getTag();
		 // getItem may return null. In that case the texts and image keep whatever the recycled
		 // view showed.
		 TrackItem track=(TrackItem)super.getItem(position);
		 if(track !=null){
			    holder.setText(2, track.getName());
	            holder.setText(1, track.getArtistName());
	            String uiTime=track.getDurationText();
	            holder.setText(8, uiTime);
	            // The placeholder icon is reset before each image load.
	            listPosition = R.drawable.def_song_ico;
	            holder.position=position;
		 		loadImage(holder,track.getImageGuid(),listPosition,position);
		 }
		 // The row state is bound even when no track exists at this position.
		 bindItemView(holder, position,false);
		 return v;
	 }
}
