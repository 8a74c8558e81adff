/*
 * Fills a capped list of new releases from a cursor and renders each one as an album thumbnail
 * with its name and artist. bindCursor turns cursor rows into ReleaseItem entries stored by
 * position. getCount never reports more than the limit read from ActivityHome at construction.
 * getView tags each row's image and spinner area with its item, so the two shared click listeners
 * can recover the item from whichever view was clicked.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityHome;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;

/**
 * Provides adapter for New Releases
 * 
 * 
 */
public class HomeNewReleaseAdapter extends AdapterBrowserBase {

	/**
	 * Upper bound on the rows that bindCursor stores and that getCount reports; it is set once, in
	 * the constructor.
	 */
	private int maxItems;

    private String songCountFormat = getString(R.string.LST_ITEM_SONGNUM_TXT);
    /**
     * Application context, read directly by NewReleaseClickListener when there is no browser
     * activity to launch from.
     */
    Context context = null;

    public HomeNewReleaseAdapter(Application application, ResultListener taskListener) {
        super(application, taskListener);
        context = application.getApplicationContext();
        listPosition = R.drawable.def_albm_middle_ico;
        maxItems = ActivityHome.getItemLimit();
    }

    @Override
    protected void bindCursor(Cursor cursor) {
        if (hasFirstRow(cursor)) {
            itemCache.clear();

            // Rows are stored from the current total onward. The do-while stores one row before it
            // tests the limit, so at least one item is written even if the total has already
            // reached maxItems. With maxItems 6 and a start of 0, positions 0 to 5 are filled and
            // the seventh row is never stored.
            int pos = getTotalCount();

            do {
                ReleaseItem nrItem = new ReleaseItem("");

                nrItem.readName("releaseName", cursor);
                nrItem.readGuid("releaseGuid", cursor);
                nrItem.readArtistName("artistName", cursor);
                nrItem.readArtistGuid("artistGuid", cursor);
                nrItem.readImageGuid("imageGuid", cursor);
                nrItem.formatTrackCount("trackCount", cursor, songCountFormat);

                putItem(pos++, nrItem);
            } while (cursor.moveToNext() && pos < maxItems);

            setResponseCode(BrowseType.NEW_RELEASES_HOME.ordinal());
        }
    }

    @Override
    public int getCount() {
        int count = super.getCount();

        return count > maxItems ? maxItems : count;
    }

    View.OnClickListener imageClickListener = new NewReleaseClickListener(this);

    public View.OnClickListener spinnerClickListener = new NewReleaseMenuClickListener(this);

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ReleaseItem item = (ReleaseItem) getItemSafe(position);
        ItemViewHolder holder;

        if (view == null) {
            view = inflateView(R.layout.item_thumb);

            holder = new ItemViewHolder();

            holder.image = (MusicImageView) view.findViewById(R.id.artwork);
            holder.image.setPattern(ImagePattern.ALBUM, true);

            holder.image.setOnClickListener(imageClickListener);

            holder.root = view.findViewById(R.id.spinner_layout);
            holder.root.setOnClickListener(spinnerClickListener);

            holder.putView(0, view.findViewById(R.id.textview1));
            holder.putView(1, view.findViewById(R.id.textview2));

            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }

        // Both clickable parts are tagged on every bind, not only on inflation, so a recycled view
        // points at the item it now shows.
        holder.root.setTag(item);
        holder.image.setTag(item);

        holder.setText(0, item.getName());
        holder.setText(1, item.getArtistName());

        holder.position = position;

        loadImage(holder, item.getImageGuid(), listPosition, position);

        updateSpinnerSize();
        return view;
    }
   
}
