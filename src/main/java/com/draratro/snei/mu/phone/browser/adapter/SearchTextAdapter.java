/*
 * Renders text-search results with three row kinds, chosen by the inherited getItemViewType. Type
 * 2 is a track row with number, title, artist and duration, type 1 is the shuffle row, and any
 * other value is an album header with image, name, artist and song count. createRowView inflates a
 * layout only for a new view and registers the slots that the bind methods fill. Track titles are
 * recoloured from each track's note according to the explicit-content setting.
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

public class SearchTextAdapter extends BaseTrackAdapter {

    private Context appContext;

    public SearchTextAdapter(Application application, ResultListener listener) {
        super(application, listener);

        appContext = application.getApplicationContext();
    }

    private View createRowView(View convertView, int rowType) {
        View v = null;
        if(convertView != null) {
            v = convertView;
        } else {
            ItemViewHolder holder = new ItemViewHolder();
            // Track row with no image. Slot 4 holds the track number, 2 the title, 5 the artist, 8
            // the duration and 12 the add-to-library control.
            if (rowType == 2){
                if (!SettingsManager.isOfflineMode(application.getApplicationContext())) {
                    v = inflateView(R.layout.browser_viewitem_row_two_text_search_cloud);
                } else {
                    v = inflateView(R.layout.browser_viewitem_row_two_text_search_cloud_offline);
                }
                holder.putView(12, v.findViewById(R.id.addToMyLib));
                holder.putView(4, v.findViewById(R.id.text_left));
                holder.putView(2, v.findViewById(R.id.text_top));
                holder.putView(5, v.findViewById(R.id.text_bottom_left));
                holder.putView(8, v.findViewById(R.id.text_bottom_right));
            } else if (rowType == 0){
                if (!SettingsManager.isOfflineMode(application.getApplicationContext())) {
                    v = inflateView(R.layout.browser_viewitem_row_two_search_cloud_optional_text);
                } else {
                    v = inflateView(R.layout.browser_viewitem_row_two_search_cloud_optional_text_offline);
                }
                holder.putView(12, v.findViewById(R.id.addToMyLib));
                v.setBackgroundResource(R.drawable.list_bundle_belt_ico);
                View image = v.findViewById(R.id.image_left);
                if ( image instanceof MusicImageView) {
                    holder.image = (MusicImageView) image;
                }
                // Requires image_left to be a MusicImageView; otherwise holder.image is null and
                // this call throws.
                holder.image.setPattern(ImagePattern.NONE, false);
                holder.putView(0, v.findViewById(R.id.text_bottom_left));
                holder.putView(1, v.findViewById(R.id.text_top));
                holder.putView(6, v.findViewById(R.id.text1_bottom_left));
            } else {
                // Any other row type (in practice 1) gets the shuffle layout, with only slot 9.
                v = inflateView(R.layout.browser_shuffle);
                holder.putView(9, v.findViewById(R.id.text_shuffle));
            }
            v.setTag(holder);
        }
        return v;
    }

    private void bindTextRow(View v, int position) {
        // No type or null check: the position must hold a TrackItem.
        TrackItem item = (TrackItem) super.getItemSafe(position);
        ItemViewHolder itemHolder = (ItemViewHolder) v.getTag();
        // The selected flag is written back into the cached item on every bind, following
        // isHasMore as it is now.
        if (isHasMore()) {
            item.setSelected(true);
        } else {
            item.setSelected(false);
        }
        itemHolder.setText(4, item.getTrackNumber());
        // Passes the inherited artistName field to resolveArtistName.
        itemHolder.setText(5, item.resolveArtistName(artistName));
        itemHolder.setText(8, item.getDurationText());
        bindItemView(itemHolder, position, false);
        // A null note becomes "", so a track without a note takes the non-"true" branch below.
        String flag = item.getNote() != null ? item.getNote() : "";
        View topTextView = v.findViewById(R.id.text_top);

        v.invalidate();

        // Explicit flag, applied only while the explicit-content setting is off. "true" greys the
        // title, and anything else (including no note) makes it black and clears the row background.
        // While the setting is on, the title is black and the background is left as it was.
        if (flag != null) {
            if (!SettingsManager.isExplicitContents(application.getApplicationContext())) {
                if (flag.equals("true")) {
                    if(topTextView instanceof TextView){

                        itemHolder.setTextColor(2,application.getApplicationContext().getResources().getColor(R.color.subtext_color1));
                    }
                } else {
                    if(topTextView instanceof TextView){
                        itemHolder.setTextColor(2,Color.BLACK);
                    }
                    v.setBackgroundResource(0);
                }
            } else if (topTextView instanceof TextView) {
                itemHolder.setTextColor(2, Color.BLACK);
            }
        }

        v.invalidate();
        // The title is set after the colour logic, on the same view that was just recoloured.
        itemHolder.setText(2, item.getName());
        bindItemView(itemHolder, position, false);
    }

    private void bindCountRow(ItemViewHolder itemHolder,int position){

        // A null item skips the text but still gets bindItemView below.
        ReleaseItem item = (ReleaseItem)super.getItem(position);

        if(item != null){

            itemHolder.setText(0,item.getName());

            itemHolder.setText(1,item.getArtistName());

            String countText;
            // Binding the header also writes the inherited totalCount field.
            totalCount = getItemCount();
            // The track count must be a plain integer string such as "12", which is formatted into
            // LST_ITEM_SONGNUM_TXT; an empty or non-numeric value makes parseInt throw
            // NumberFormatException.
            int countTracks = Integer.parseInt(item.getTrackCount());
            countText = String.format(getString(R.string.LST_ITEM_SONGNUM_TXT), countTracks);

            itemHolder.setText(6, countText);
            // lastPosition is passed as the third argument, as in the other header rows.
            loadImageInto(itemHolder.image, item.getImageGuid(),lastPosition);
        }

        bindItemView(itemHolder, position, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        View v = createRowView( convertView, itemType);
        ItemViewHolder itemHolder = (ItemViewHolder) v.getTag();
        if(itemType == 2) {
            bindTextRow(v, position);
        }else  if (itemType == 1){
            bindItemText(itemHolder, position);
        }else{
            bindCountRow(itemHolder, position);
        }

        // Every row type ends with bindItemView, on top of the calls inside the bind methods.
        bindItemView(itemHolder, position, false);
        return v;
    }


}
