/*
 * Turns cursor rows of releases into AlbumItem entries and renders them as list rows, either in
 * rows it inflates in getView or in a row the caller supplies to bindItemView(ViewGroup...). The
 * BrowseType given at construction picks the loader in bindCursor and, in bindItemView, the
 * subtitle text. Loaders append after the base's current total, so successive cursors accumulate.
 * The number of rows shown is the separate count field, which stays 0 until checkItemCountChanged
 * sets it. Both row binders finish through bindItemView(ItemViewHolder...), which tags the
 * add-to-library button with the position and routes its clicks to this adapter.
 */
package com.draratro.snei.mu.phone.infinity.albumlist;

import android.app.Application;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.adapter.AdapterBrowserBase;
import com.draratro.snei.mu.phone.browser.adapter.ItemViewHolder;
import com.draratro.snei.mu.phone.browser.adapter2.BrowseType;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;
import com.draratro.snei.mu.phone.infinity.artistalbums.AlbumItem;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

public class ReleaseListAdapter extends AdapterBrowserBase {
    /**
     * Fixed at construction: RELATED_DISCOGRAPHY selects loadDiscographyRows and the track-count
     * subtitle, and any other value selects loadReleaseRows.
     */
    private BrowseType mode;

    /**
     * The row count reported by getCount; the loaders never update it, only checkItemCountChanged
     * does.
     */
    public int count;

    public ReleaseListAdapter(Application application, ResultListener resultListener, BrowseType browseType) {
        super(application, resultListener);

        this.count = 0;

        nullItem = new AlbumItem("");
        this.mode = browseType;
    }

    /**
     * Maps the current row and each following row into AlbumItems stored at consecutive indices
     * starting at getTotalCount(); e.g. a total of 20 and a three-row cursor fill 20, 21 and 22.
     * Columns map to fields as coded: releaseGuid fills both the artist name and the guid,
     * imageGuid fills the release date, releaseYear fills the track count, and trackCount fills
     * the description as text.
     */
    private void loadDiscographyRows(Cursor cursor) {
        AlbumItem item;
        int totalCount = getTotalCount();

        int releaseGuidColumn = cursor.getColumnIndex("releaseGuid");
        int imageGuidColumn = cursor.getColumnIndex("imageGuid");
        int releaseNameColumn = cursor.getColumnIndex("releaseName");
        int releaseYearColumn = cursor.getColumnIndex("releaseYear");

        int artistNameColumn = cursor.getColumnIndex("artistName");
        int artistGuidColumn = cursor.getColumnIndex("artistGuid");

        int trackCountColumn = cursor.getColumnIndex("trackCount");

        // The do-while reads the current row before calling moveToNext, so the cursor must already
        // sit on a row; bindCursor checks this through hasFirstRow.
        do {
            item = new AlbumItem("");
            item.setTitle(cursor.getString(releaseNameColumn));
            item.setArtistName(cursor.getString(releaseGuidColumn));
            item.setReleaseDate(cursor.getString(imageGuidColumn));

            item.setTrackCount(cursor.getInt(releaseYearColumn));
            item.setAlbumArtistName(cursor.getString(artistNameColumn));
            item.setGuid(cursor.getString(releaseGuidColumn));
            item.setArtistGuid(cursor.getString(artistGuidColumn));
            item.setDescription(cursor.getString(trackCountColumn));

            putItem(totalCount, item);
            totalCount += 1;
        } while (cursor.moveToNext());
    }

    /**
     * Uses the same column mapping as loadDiscographyRows, except that releaseName fills the
     * item's name as well as its title.
     */
    private void loadReleaseRows(Cursor cursor) {
        AlbumItem item;
        int totalCount = getTotalCount();

        int releaseGuidColumn = cursor.getColumnIndex("releaseGuid");
        int imageGuidColumn = cursor.getColumnIndex("imageGuid");
        int releaseNameColumn = cursor.getColumnIndex("releaseName");
        int releaseYearColumn = cursor.getColumnIndex("releaseYear");

        int artistNameColumn = cursor.getColumnIndex("artistName");
        int artistGuidColumn = cursor.getColumnIndex("artistGuid");

        int trackCountColumn = cursor.getColumnIndex("trackCount");

        do {
            item = new AlbumItem("");
            item.setTitle(cursor.getString(releaseNameColumn));
            item.setArtistName(cursor.getString(releaseGuidColumn));
            item.setReleaseDate(cursor.getString(imageGuidColumn));

            item.setTrackCount(cursor.getInt(releaseYearColumn));
            item.setAlbumArtistName(cursor.getString(artistNameColumn));
            item.setGuid(cursor.getString(releaseGuidColumn));
            item.setName(cursor.getString(releaseNameColumn));
            item.setArtistGuid(cursor.getString(artistGuidColumn));
            item.setDescription(cursor.getString(trackCountColumn));

            putItem(totalCount, item);
            totalCount += 1;
        } while (cursor.moveToNext());
    }

    @Override
    public synchronized void bindCursor(Cursor cursor) {
        // When hasFirstRow returns false, nothing is added.
        if (super.hasFirstRow(cursor)) {
            if (this.mode == BrowseType.RELATED_DISCOGRAPHY) {
                loadDiscographyRows(cursor);
            } else {
                loadReleaseRows(cursor);
            }
        }
    }

    /**
     * Fills a row view supplied by the caller. Image and text views that are missing or of another
     * type are skipped, but the divider is always looked up and set. The count argument is the
     * caller's row total and only affects the divider.
     */
    public void bindItemView(ViewGroup viewGroup, int position, View.OnClickListener onClickListener, int count) {
        MusicImageView musicImageView;
        TextView titleText;
        TextView subtitleText;
        TextView trailingText;
        MediaItem item;
        AlbumItem albumItem;

        viewGroup.setOnClickListener(onClickListener);

        View childAt = viewGroup.findViewById(R.id.image_left);
        if (childAt instanceof MusicImageView) {
            musicImageView = (MusicImageView) childAt;
        } else {
            musicImageView = null;
        }

        childAt = viewGroup.findViewById(R.id.text_top);
        if (childAt instanceof TextView) {
            titleText = (TextView) childAt;
        } else {
            titleText = null;
        }

        childAt = viewGroup.findViewById(R.id.text_bottom);
        if (childAt instanceof TextView) {
            subtitleText = (TextView) childAt;
        } else {
            subtitleText = null;
        }

        childAt = viewGroup.findViewById(R.id.text_bottom_right);
        if (childAt instanceof TextView) {
            trailingText = (TextView) childAt;
        } else {
            trailingText = null;
        }

        View dividerView = viewGroup.findViewById(R.id.infinity_item_divider);
        // Hides the divider only under the last row of a one- or two-row list, i.e. position 0 of
        // 1 or position 1 of 2; e.g. position 1 of 3 keeps it visible.
        if ((position != 0 || count != 1) && (position != 1 || count != 2)) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }

        // The row tag is the position as an Integer, while the add-to-library button later gets
        // the position as a String.
        viewGroup.setTag(Integer.valueOf(position));

        item = super.getItemSafe(position);
        if (item instanceof AlbumItem) {
            albumItem = (AlbumItem) item;
        } else {
            albumItem = null;
        }

        ItemViewHolder viewHolder = new ItemViewHolder();
        // Slot 12 holds the add-to-library button; bindItemView(ItemViewHolder...) reads it back
        // by the same number.
        viewHolder.putView(12, viewGroup.findViewById(R.id.addToMyLib));

        if (albumItem != null) {
            // The release-date field carries the imageGuid column, so it serves as the image key,
            // with def_albm_ico passed alongside.
            loadImageInto(musicImageView, albumItem.getReleaseDate(), R.drawable.def_albm_ico);

            if (titleText != null) {
                titleText.setText(albumItem.getTitle());
            }

            if (subtitleText != null) {
                // Discography rows show the track count line. Other modes show the artist name
                // held in albumArtistName.
                if (this.mode == BrowseType.RELATED_DISCOGRAPHY) {
                    // The track-count field holds the releaseYear column as an int; a value of
                    // zero or below gives an empty subtitle.
                    if (albumItem.getTrackCount() > 0) {
                        subtitleText.setText(String.format(super.application.getString(R.string.LST_ITEM_SONGRELES_YEAR_TXT),
                                albumItem.getTrackCount()));
                    } else {
                        subtitleText.setText("");
                    }
                } else {
                    subtitleText.setText(albumItem.getAlbumArtistName());
                }
            }

            // The description holds the trackCount column as text and is parsed here into the
            // song-number line; parsing happens even when trailingText is missing.
            String description = albumItem.getDescription();
            int descPos;
            if (description != null) {
                descPos = Integer.parseInt(description);
            } else {
                descPos = 0;
            }

            if (trailingText != null) {
                trailingText.setText(String.format(super.application.getString(R.string.LST_ITEM_SONGNUM_TXT), descPos));
            }
        }

        // Passing touchEnable as false makes the button binding run, including the offline-mode
        // visibility switch.
        bindItemView(viewHolder, position, false);
    }

    @Override
    public void bindItemView(ItemViewHolder viewHolder, int position, boolean touchEnable) {
        View view;

        if (!touchEnable) {
            view = viewHolder.getViewById(12);
            if (view != null) {
                view.setTag(String.valueOf(position));
                view.setOnClickListener(this);
                // The button is hidden while SettingsManager reports offline mode and shown
                // otherwise, rechecked on every bind.
                if (SettingsManager.isOfflineMode(super.application.getApplicationContext())) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }

        view = viewHolder.getViewById(13);
        if (view != null) {
            view.setTag(String.valueOf(position));
            view.setOnClickListener(this);
        }
    }

    /**
     * Sets the value getCount returns; the argument is stored as it is, without comparing it to
     * the loaded items.
     */
    public void checkItemCountChanged(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MusicImageView thumbnail;
        ViewHolder viewHolder;
        AlbumItem albumItem;
        MediaItem item;
        TextView titleText;
        TextView subtitleText;
        TextView trailingText;

        if (convertView == null) {
            convertView = ((LayoutInflater) super.application.getApplicationContext()
                    .getSystemService("layout_inflater")).inflate(R.layout.infinity_row_two_item, null);

            View child = convertView.findViewById(R.id.image_left);
            if (child instanceof MusicImageView) {
                thumbnail = (MusicImageView) child;
            } else {
                thumbnail = null;
            }

            child = convertView.findViewById(R.id.text_top);
            if (child instanceof TextView) {
                titleText = (TextView) child;
            } else {
                titleText = null;
            }

            child = convertView.findViewById(R.id.text_bottom);
            if (child instanceof TextView) {
                subtitleText = (TextView) child;
            } else {
                subtitleText = null;
            }

            child = convertView.findViewById(R.id.text_bottom_right);
            if (child instanceof TextView) {
                trailingText = (TextView) child;
            } else {
                trailingText = null;
            }

            viewHolder = new ViewHolder();

            viewHolder.thumbnail = thumbnail;
            viewHolder.titleText = titleText;
            viewHolder.subtitleText = subtitleText;
            viewHolder.trailingText = trailingText;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        item = super.getItemSafe(position);
        if (item instanceof AlbumItem) {
            albumItem = (AlbumItem) item;
        } else {
            albumItem = null;
        }

        // A fresh ItemViewHolder on each call carries the position, the cached thumbnail and the
        // add-to-library button in slot 12.
        ItemViewHolder itemHolder = new ItemViewHolder();
        itemHolder.position = position;
        itemHolder.image = viewHolder.thumbnail;
        itemHolder.putView(12, convertView.findViewById(R.id.addToMyLib));

        if (albumItem != null) {
            // As in bindItemView, the release-date field, which carries imageGuid, is the image
            // key; the holder and the position are passed along.
            loadImage(itemHolder, albumItem.getReleaseDate(), R.drawable.def_albm_ico, position);

            viewHolder.titleText.setText(albumItem.getTitle());
            if (albumItem.getTrackCount() > 0) {
                viewHolder.subtitleText.setText(String.format(super.application.getString(R.string.LST_ITEM_SONGRELES_YEAR_TXT),
                        albumItem.getTrackCount()));
            } else {
                viewHolder.subtitleText.setText("");
            }

            // A non-numeric description throws NumberFormatException here, while null gives 0.
            String description = albumItem.getDescription();
            int parseInt = description != null ? Integer.parseInt(description) : 0;
            viewHolder.trailingText.setText(String.format(super.application.getString(R.string.LST_ITEM_SONGNUM_TXT), parseInt));
        }

        bindItemView(itemHolder, position, false);
        return convertView;
    }
}
