/*
 * Shows a ranked list of related top songs. bindCursor tags the response with the
 * RELATED_TOP_SONGS ordinal and appends one TrackItem per cursor row after the current total.
 * getView fills a single row layout with the release name, track name, duration, image and a
 * 1-based rank taken from the list position. The item count comes straight from itemCount, and
 * shouldUseCursorCount returns true.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;

public class RelatedSongsAdapter extends AdapterBrowserBase{

    /**
     * Scratch value that is rewritten on every getView.
     */
    private String rankText ="";
    public RelatedSongsAdapter(Application application,
                               ResultListener listener) {
        super(application, listener);
        // The cast requires the Application passed in to be a QriocityMusicApplication.
        this.application = (QriocityMusicApplication)application;
    }
    /**
     * The cache key starts at getTotalCount, and the row index starts at startIndex. For example,
     * with startIndex 20 and 20 items cached, the first row gets key 20 and row index 20.
     */
    private void closeCursor(Cursor c) {
        int rowIndex = getTotalCount();
        int count = startIndex;
        do {
            TrackItem item = new TrackItem("");
            item.setRowIndex(count++);
            item.readName("trackName", c);
            item.readGuid("trackGuid", c);
            item.readReleaseName("releaseName", c);
            item.readReleaseGuid("releaseGuid", c);
            item.readArtistName("artistName", c);

            item.readArtistGuid("artistGuid", c);
            item.readArtistGuid("artistGuid", c);
            item.readImageGuid("imageGuid", c);
            item.readCount("count", c);
            item.readDurationText("durationInSeconds", c);

            putItem(rowIndex++, item);

        } while (c.moveToNext());

    }
    @Override
    public int getItemCount() {
        return itemCount;
    }
    @Override
    public void bindCursor(Cursor c) {
        // Set on every call, even when the cursor turns out to be empty.
        setResponseCode(BrowseType.RELATED_TOP_SONGS.ordinal());
        if(hasFirstRow(c)) {

            closeCursor(c);
        }
}
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        if (convertView != null) {
            v = convertView;
        } else {
            ItemViewHolder holder = new ItemViewHolder();
            int id;
            // A single layout serves every row, whatever the offline setting.
            v = inflateView( R.layout.list_item_2_row_7);
                id = R.id.image_left;
                View image = v.findViewById(id);
                if(image != null && image instanceof MusicImageView){
                    holder.image = (MusicImageView)image;
                }
                // Requires image_left to be a MusicImageView; otherwise holder.image is null and
                // this call throws.
                holder.image.setPattern(ImagePattern.NONE, false);
                id = R.id.album_name;
                holder.putView(1, v.findViewById(id));
                id = R.id.artist_name;
                holder.putView(0, v.findViewById(id));
                id = R.id.addToMyLib;
                holder.putView(12, v.findViewById(id));
                id = R.id.no_of_songs;
                holder.putView(8, v.findViewById(id));
                id = R.id.number;
                // Slot 24 is the rank number filled in below.
                holder.putView(24, v.findViewById(id));

            v.setTag(holder);
        }
        // The rank comes from the list position, not the stored row index: position 0 shows "1"
        // and position 9 shows "10".
        rankText = Integer.toString(position+1);
        ItemViewHolder itemholder = (ItemViewHolder) v.getTag();
        TrackItem item = (TrackItem) super.getItem(position);
        // A null item leaves a recycled view showing its previous contents.
        if(item != null){
            itemholder.setText(0, item.getReleaseName());
            itemholder.setText(1, item.getName());
            itemholder.setText(6, item.getCount());
            itemholder.setText(8, item.getDurationText());
            itemholder.position = position;

            // getting image guid put image according to the image guid
            loadImage(itemholder, item.getImageGuid(), listPosition, position);
            itemholder.setText(24, rankText);

            bindItemView(itemholder, position, false);
        }

        return v;
    }


    @Override
    protected Boolean shouldUseCursorCount() {
        return true;
    }
}
