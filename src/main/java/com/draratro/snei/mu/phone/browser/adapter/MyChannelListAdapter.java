/*
 * Lists channels from a cursor, adding up to 50 rows per bind after the items already held, and
 * shows each with a formatted title and artwork loaded through the MY_CHANNEL_IMAGE_MDPI slot.
 * getCount reports the latest cursor's row count capped at 50, so the list shows at most 50 rows
 * even if more items are stored. findChannelByGuid scans the cached items for a guid that matches
 * regardless of case.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.TypedItem;
import com.draratro.snei.mu.phone.fw.appbase.ImageSlot;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;

public class MyChannelListAdapter extends AdapterBrowserBase  {  

    private int totalCount=0;
    private Object matchedChannel;
  
    public MyChannelListAdapter(Application app, ResultListener listener) {
        super(app,  listener);
        // lastPosition holds a drawable resource id that getView passes to loadImageInto for every
        // row.
        this.lastPosition = R.drawable.default_channel_ico;
    }

    /**
     * looks through itemCache for an item with guid = param
     * @param guidStr
     * @return TypedItem for item searched
     */
    public TypedItem findChannelByGuid(String guidStr) {
        // matchedChannel is reset on each call, and a later match overwrites an earlier one, so
        // with duplicate guids the last one found in the scan wins; with no match the result is
        // null.
        matchedChannel=null;
        for(int i=0;i<=this.itemCache.size();i++) {
            TypedItem item = (TypedItem)this.itemCache.get(i);
            if(item != null && item.getGuid().equalsIgnoreCase(guidStr)) {
                matchedChannel=item;
            }
        }
        return (TypedItem)matchedChannel;
    }

    @Override
    protected void bindCursor(Cursor cursor) {
        // Rows are appended starting at the current total.
        int idx = getTotalCount();
        if (cursor != null) {
            int count = 0;
            // Example: for a 60-row cursor, after row 49 is stored the counter reaches 50 and the
            // loop stops, so rows 0 to 49 are kept.
            if (cursor.moveToFirst()) {
                // at most 50 rows are read
                do {
                    TypedItem item = new TypedItem("");
                    item.readName("channelName", cursor);
                    item.readGuid("channelGuid", cursor);
                    item.readImageGuid("imageGuid", cursor);
                    this.putItem(idx++, item);
                } while (cursor.moveToNext() && ++count < 50);
            }
            
            // totalCount is the full row count of this cursor, including rows past the 50 that
            // were read; getCount applies the cap.
            this.totalCount = cursor.getCount();
            this.setResponseCode(BrowseType.MY_CHANNEL.ordinal());
        }
    }

    @Override
    protected Bitmap loadBitmap(String requestGuid) {
            Bitmap bmp = super.loadImageBySlot(requestGuid, ImageSlot.MY_CHANNEL_IMAGE_MDPI);
          
            return bmp;
    }

    @Override
    public int getCount() {
        // Example: 60 rows give 50 and 12 rows give 12; the count comes from the last cursor only,
        // not from the appended item total.
        return this.totalCount < 50 ? this.totalCount : 50;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        if(convertView == null) {
            holder = new ItemViewHolder();
            convertView = this.inflateView(R.layout.my_channel_list_item);
            // Slot 17 is the title and slot 12 is add-to-library; setText(17, ...) below relies
            // on the same key.
            holder.putView(17, convertView.findViewById(R.id.myChannelTitle));

            holder.image = (MusicImageView)convertView.findViewById(R.id.channelImage);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.image.setPattern(ImagePattern.MY_CHANNEL_SMALL, false);
            holder.image.setOnTouchListener(null);
            holder.putView(12, convertView.findViewById(R.id.addToMyLib));
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder)convertView.getTag();
        }
        
        TypedItem mcItem = (TypedItem) super.getItem(position);
        if(mcItem != null) {
            String title = mcItem.getName();
            holder.setText(17, String.format(this.getString(R.string.MYCH_CHANNEL_NAME_TXT),title));
            // The drawable held in lastPosition is set first, then loadImageWithSize requests the
            // MDPI image for this position; both calls key the image by the channel guid, not its
            // image guid.
            this.loadImageInto(holder.image, mcItem.getGuid(), this.lastPosition);
            holder.position = position;
            this.loadImageWithSize(holder, mcItem.getGuid(), this.listPosition, ImageSlot.MY_CHANNEL_IMAGE_MDPI, position);
        } 
        // bindItemView runs even when no item exists at the position.
        this.bindItemView(holder, position, false);
        return convertView;
    }
    
}
