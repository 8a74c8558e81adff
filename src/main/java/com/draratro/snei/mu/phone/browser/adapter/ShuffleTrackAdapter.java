package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;

/**
 * Adapter showing a shuffle item followed by the tracks.
 * 
 * 
 */
public class ShuffleTrackAdapter extends AdapterBrowserBase {

	/** Constructor
	 * @param context Application context
	 * @param owner The activity
	 */
	public ShuffleTrackAdapter(Application context, ResultListener owner) {
		super(context, owner);
		nullItem=new TrackItem(""); 
	}

	/**
	 * Returns view for special and item which are
	 * of track type.
	 * 
	 * @param convertView Previously generated view
	 * @return Generated view
	 */
	private View createRowView(View convertView, int type){
		// Type 1 inflates a track row. Any other type inflates the shuffle row. A reused
		// convertView is returned as-is.
		View view;
		if(convertView==null){
			ItemViewHolder holder=new ItemViewHolder();

			if(type==1){
				view=inflateView(R.layout.browser_viewitem_row_two_search_cloud);
			    holder.image=(MusicImageView)view.findViewById(R.id.image_left);
			    holder.image.setPattern(ImagePattern.TRACK,false);
			    holder.putView(2, view.findViewById(R.id.text_top));
			    holder.putView(1, view.findViewById(R.id.text_bottom_left));
			    holder.putView(12, view.findViewById(R.id.addToMyLib));
			    holder.putView(8,
			    		view.findViewById(R.id.text_bottom_right));
			}else{
				view=inflateView(R.layout.browser_shuffle);
			    holder.putView(9, view.findViewById(R.id.text_shuffle));
			}
			
			view.setTag(holder);
		}else{
			view=convertView;
		}
		return view;
	}

	/**
	 * Reads the tracks from the cursor into the list.
	 */
	private void closeCursor(Cursor cursor){
        // Storage continues after the cached items, while row indexes continue from startIndex.
        int index = getTotalCount();
        int keyIndex = this.startIndex;
        do{
            TrackItem dataObject = new TrackItem("");

            //setRowIndex should be the first
            dataObject.setRowIndex(keyIndex++);

            // Add rest of info
            dataObject.readName("trackName",cursor);
            dataObject.readArtistName("artistName",cursor);
            dataObject.readGuid("trackGuid",cursor);
            dataObject.readArtistGuid("artistGuid",cursor);
            dataObject.readImageGuid("imageGuid", cursor);
            dataObject.readCount("count",cursor);
            dataObject.readDurationText("durationInSeconds",cursor);              
            putItem(index, dataObject);
            
            index++;
        }while(cursor.moveToNext());
	}
	
	
	private void bindTrackRow(ItemViewHolder holder, int position){
        TrackItem track = (TrackItem)super.getItemSafe(position);

        holder.setText(2, track.getName());
        holder.setText(1, track.getArtistName());
        holder.setText(8, track.getDurationText());
        
        loadImageInto(holder.image, track.getImageGuid(), listPosition);
	}
	
	private void resetListCount(){
    	// The shuffle item is added only while the adapter is empty, which keeps it at position 0
    	// as getItemViewType expects.
    	if(this.getCount()==0){
    		this.addShuffleItem(0);
    	}
    }
    
	/**
	 * Returns 0 or 1 based on input item's object
	 * 
	 * @param position
	 *            Item position
	 * @see android.widget.BaseAdapter#getItemViewType(int)
	 */
	@Override
	public int getItemViewType(int position) {
		// Position 0 is always the shuffle row. Every later position is a track.
		if (position == 0)
			return 0;
		return 1;
	}

	/**
	 * Returns number of view types. In this case, just <code>2</code>.
	 * 
	 * @see android.widget.BaseAdapter#getViewTypeCount()
	 */
	@Override
	public int getViewTypeCount() {
		// This must match the two types getItemViewType returns.
		return 2;
	}
	
	
	/**
	 * Overridden
	 * 
	 */
    @Override
    protected void bindCursor(Cursor cursor){
        if(hasFirstRow(cursor)){
        	// Must run before closeCursor so the shuffle item takes position 0 ahead of the
        	// appended tracks.
        	resetListCount();
            // Append data from the cursor
            closeCursor(cursor);
        }
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type=this.getItemViewType(position);
		
		// Step #1 Get the view
		View view=createRowView(convertView,type);
		ItemViewHolder holder=(ItemViewHolder)view.getTag();

		// Step #2 Update the values
		if(type==1){
			bindTrackRow(holder,position);
		}else{
			// The shuffle row only needs its title text.
			this.bindItemText(holder, position);
		}
		// The item state is bound for both row types.
		bindItemView(holder, position,false);
		return view;
	}
}
