/*
 * Shows artists as one-line rows. bindCursor copies each cursor row into an ArtistItem and appends
 * it to the base-class cache after the current total. getView reuses or inflates a row, then fills
 * in the name, the image and a formatted album count from the cached item. Which row layout is
 * used depends on offline mode at the moment a row is first inflated. Which release-count column
 * is read depends on isHasMore when the batch arrives.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.ArtistItem;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

public class ArtistListAdapter extends AdapterBrowserBase {

    /**
     * Scratch value that is rewritten on every getView, so it only ever holds the text of the last
     * bound row.
     */
    private String artistCountText = "";

    public ArtistListAdapter(Application application, ResultListener listener) {
        super(application, listener);
        nullItem = 	new ArtistItem("");
    }

    private View createArtistRow(View convertView) {
        View v = null;
        int id;

        // A recycled view is returned untouched; only a new view gets a holder. Slot 1 holds the
        // name, 12 the add-to-library control and 0 the count text that getView fills in.
        if(convertView != null){
            v = convertView;

        } else {
            ItemViewHolder holder = new ItemViewHolder();
            // Offline mode is read only here, so a recycled row keeps the layout it was first
            // inflated with even after the setting changes.
            if (!SettingsManager.isOfflineMode(application.getApplicationContext())) {
                v = inflateView(R.layout.browser_viewitem_row_one);
            } else {
                v = inflateView(R.layout.browser_viewitem_row_one_offline);
            }

            id = R.id.image_left;
            View image = v.findViewById(id);

            if (image != null && image instanceof MusicImageView) {
                holder.image = (MusicImageView) image;
            }

            // Requires image_left to be a MusicImageView; otherwise holder.image stays null and
            // this call throws.
            holder.image.setPattern(ImagePattern.NONE, false);



            id = R.id.text_top;
            holder.putView(1, v.findViewById(id));
            id = R.id.addToMyLib;
            holder.putView(12, v.findViewById(id));
            id = R.id.text_left;
            holder.putView(0, v.findViewById(id));
            v.setTag(holder);
        }

        return v;
    }

    /**
     * Appends from getTotalCount onward. For example, with 20 items cached and a 5-row cursor,
     * items land at keys 20 to 24. The do-while reads the current row before moving, so the cursor
     * must already sit on a row, which bindCursor checks with hasFirstRow.
     */
    private void closeCursor(Cursor c) {
        int rowIndex = getTotalCount();
        do {
            ArtistItem item = new ArtistItem("");
            item.readName("artistName", c);
            item.readGuid("artistGuid", c);
            item.readImageGuid("imageGuid", c);
            item.readBiographyStoryGuid("biographyStoryGuid", c);

            // The count column depends on isHasMore: releaseCount while it is true,
            // allReleaseCount otherwise.
            if (isHasMore()) {
                item.readReleaseCount("releaseCount", c);
            } else {
                item.readReleaseCount("allReleaseCount", c);
            }

            putItem(rowIndex++, item);
        } while (c.moveToNext());
    }

    @Override
    protected void bindCursor(Cursor c) {
        if(hasFirstRow(c)) {
            closeCursor(c);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = createArtistRow(convertView);
        ItemViewHolder itemHolder = (ItemViewHolder) v.getTag();

        MediaItem item = super.getItemSafe(position);

        // A missing or non-artist item leaves the row showing whatever a recycled view last held.
        if ( item != null && item instanceof ArtistItem ) {
            ArtistItem artistItem = (ArtistItem)item;

            itemHolder.setText(1, artistItem.getName());

            itemHolder.position = position;

            loadImage(itemHolder, artistItem.getImageGuid(), listPosition, position);

            bindItemView(itemHolder, position, false);

            int trackCount = artistItem.getReleaseCount();
            // The artist's release count (for example 3) is formatted into the
            // LST_ITEM_ALBMNUM_TXT resource and shown in slot 0.
            artistCountText = String.format(getString(R.string.LST_ITEM_ALBMNUM_TXT), trackCount);
            itemHolder.setText(0, artistCountText);

        }
        return v;
    }

}
