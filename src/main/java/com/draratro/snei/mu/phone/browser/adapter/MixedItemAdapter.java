/*
 * Draws the three row kinds that BaseTrackAdapter's getItemViewType assigns: the header at
 * position 0 with the release name, artist, image and song count text, the shuffle row at position
 * 1, and track rows after it. getView asks createRowView for a view, which inflates a layout and
 * an ItemViewHolder only when no recycled view is given. It then passes the holder to the binder
 * for that type. The slot numbers given to putView when a layout is inflated must match the ones
 * the binders pass to setText; for track rows, 2 is the title, 4 the track number, 5 the artist
 * and 8 the duration.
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
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

public class MixedItemAdapter extends BaseTrackAdapter {

	public MixedItemAdapter(Application context, ResultListener owner) {
		super(context, owner);
	}

	/**
	 * A recycled view is returned unchanged. Reusing its holder is sound because getViewTypeCount
	 * reports 3 types, so the list only hands back a view of the same type.
	 */
	private View createRowView(View convertView, int type){
		View view;
		if(convertView==null){
			ItemViewHolder holder=new ItemViewHolder();
			if(type==2){
				view=inflateView(R.layout.browser_viewitem_row_two_text_search_cloud);
			    
				holder.putView(12, view.findViewById(R.id.addToMyLib));
				holder.putView(4, view.findViewById(R.id.text_left));
			    holder.putView(2, view.findViewById(R.id.text_top));
			    holder.putView(5, view.findViewById(R.id.text_bottom_left));
	            holder.putView(8,
	                    view.findViewById(R.id.text_bottom_right));
			}else if(type==0){
			    view=inflateView(R.layout.browser_viewitem_row_two_search_cloud_optional_text);
			    view.setBackgroundResource(R.drawable.list_bundle_belt_ico);
			    holder.image=(MusicImageView)view.findViewById(R.id.image_left);
			    holder.image.setPattern(ImagePattern.NONE,false);
			    holder.putView(0, view.findViewById(R.id.text_bottom_left));
			    holder.putView(1, view.findViewById(R.id.text_top));
			    holder.putView(6, view.findViewById(R.id.text1_bottom_left));
			    holder.putView(12, view.findViewById(R.id.addToMyLib));
			}else{
			    view=inflateView(R.layout.browser_shuffle);
			    holder.putView(9,
			    		view.findViewById(R.id.text_shuffle));
			}
			
			view.setTag(holder);
		}else{
			view=convertView;
		}
		return view;
	}
	
	/**
	 * The artist text goes through resolveArtistName with the artist name that addHeaderItem took
	 * from a ReleaseItem header.
	 */
	private void bindTrackRow(ItemViewHolder holder, int position, View view){

        TrackItem track = (TrackItem)super.getItemSafe(position);
        
        holder.setText(4, track.getTrackNumber());
        holder.setText(5,track.resolveArtistName(artistName));
        String uiTime = track.getDurationText();
        holder.setText(8, uiTime);


        // Explicit content flag
        String isExplicitContent = track.getNote();
        View textView = view.findViewById(R.id.text_top);

        view.invalidate();

        // When the note is null or explicit content is allowed, the title is drawn black and the
        // background stays as the recycled view had it.
        if ((isExplicitContent != null) && (!SettingsManager
                .isExplicitContents(application.getApplicationContext())))
        {
            // Reached only when explicit content is turned off in settings. A track whose note is
            // not "true" gets a black title and its background cleared.
            if (!isExplicitContent.equals("true")) {
                if (textView instanceof TextView) {
                    // change the color of the text
                    holder.setTextColor(2, Color.BLACK);
                }
                view.setBackgroundResource(0);
            } else {
                // Explicit tracks are drawn in the sub-text color instead. In
                // BaseTrackAdapter.closeCursor these are the rows that got no track index while
                // the setting was off.
                if (textView instanceof TextView) {
                    holder.setTextColor(2,
                            application.getApplicationContext().getResources()
                                    .getColor(R.color.subtext_color1));
                }
            }
        }
        else if (textView instanceof TextView) {
            holder.setTextColor(2, Color.BLACK);
        }
        view.invalidate();

        holder.setText(2, track.getName());
        bindItemView(holder, position,false);		
	}
	
	/**
	 * The header item is cast to ReleaseItem. countText comes from checkItemCountChanged, and
	 * lastPosition holds the album drawable that the BaseTrackAdapter constructor stored.
	 */
	private void bindGridRow(ItemViewHolder holder, int position){
		ReleaseItem album = (ReleaseItem)super.getItem(position);
        holder.setText(0, album.getName());
        holder.setText(1, album.getArtistName());
        holder.setText(6, countText);
		
		this.loadImageInto(holder.image, album.getImageGuid(), lastPosition);

        bindItemView(holder, position,false);		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Get the item type
		int type=this.getItemViewType(position);
		
		// inflate the view
		View view=createRowView(convertView,type);
		ItemViewHolder holder=(ItemViewHolder)view.getTag();
		if(type==2){
			bindTrackRow(holder,position,view);
		}else if(type==1){
			// The position 1 item is a String, namely the one placed there by addShuffleItem(1) in
			// resetListCount.
			String headerTitle = (String)super.getItem(position);
            holder.setText(9, headerTitle );
		}else if(type==0){
			bindGridRow(holder,position);
		}
		return view;
	}

}
