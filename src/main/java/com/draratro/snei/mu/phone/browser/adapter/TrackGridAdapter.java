/*
 * Shows tracks from a cursor as a ranked grid of thumbnails, each cell with its 1-based rank,
 * name, artist and artwork. bindCursor refills the cache from the cursor and then reads the count
 * column into selectedPosition, and getCount caps the cells shown at the limit from
 * ActivityHome.getItemLimit. Each cell tags its artwork and its spinner layout with its position,
 * which GridClickListener turns into an item click on the grid and PlayClickListener turns into a
 * share options dialog for that track.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.activity.ActivityHome;
import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.dialog.ShareOptionsDialog;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;
import com.draratro.snei.mu.phone.player.util.CursorUtil;

public class TrackGridAdapter extends AdapterBrowserBase
{
  View.OnClickListener artworkClickListener = new GridClickListener(this);
  public ShareOptionsDialog shareOptionsDialog = null;
  public View.OnClickListener spinnerClickListener = new PlayClickListener(this);
  private int maxCount;

  public TrackGridAdapter(Application application, ResultListener resultListener)
  {
    super(application, resultListener);
    // listPosition holds the default song drawable, which is passed to loadImage for each cell.
    this.listPosition = R.drawable.def_song_ico;
    // The limit is read once, at construction, and stored in maxCount.
    this.maxCount = ActivityHome.getItemLimit();
  }

  // Replaces the cached items with at most 100 rows from the cursor.
  @Override
  protected synchronized void bindCursor(Cursor cursor)
  {
    if (hasFirstRow(cursor))
    {
      this.itemCache.clear();
      // Row indexes continue from startIndex; with startIndex 20, the stored tracks get 20, 21 and
      // so on.
      int rowIndex = this.startIndex;
      int slot = 0;
      while (true)
      {
        TrackItem trackItem = new TrackItem("");
        int nextRowIndex = rowIndex + 1;
        trackItem.setRowIndex(rowIndex);
        trackItem.readImageGuid("imageGuid", cursor);
        trackItem.readName("trackName", cursor);
        trackItem.readCount("count", cursor);
        trackItem.readArtistName("artistName", cursor);
        trackItem.readArtistGuid("artistGuid", cursor);
        trackItem.readReleaseGuid("releaseGuid", cursor);
        trackItem.readGuid("trackGuid", cursor);
        trackItem.readReleaseName("releaseName", cursor);
        int nextSlot = slot + 1;
        putObject(slot, trackItem);
        // moveToNext runs before the cap check, so with 150 rows slots 0 to 99 are filled and the
        // cursor is left on the 101st row.
        if ((!cursor.moveToNext()) || (nextSlot >= 100))
          break;
        slot = nextSlot;
        rowIndex = nextRowIndex;
      }
      // When every row has been read, the cursor is past the end, so it is moved back to the last
      // row before the count column is read; when the cap stops the loop, count comes from the row
      // after the last one stored.
      if (cursor.isAfterLast())
        cursor.moveToLast();
      this.selectedPosition = CursorUtil.getIntColumn("count", cursor);
    }
  }

  protected TrackItem getTrackItem(int position)
  {
    return (TrackItem)super.getItemSafe(position);
  }

  @Override
  protected MediaItem getItemSafe(int position)
  {
    return getTrackItem(position);
  }

  /**
   * For example, with 100 cached tracks and a limit of 50, the grid shows 50 cells.
   */
  @Override
  public int getCount()
  {
    int count = super.getCount();
    if (count > this.maxCount)
      count = this.maxCount;
    return count;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    TrackItem trackItem = (TrackItem)super.getItemSafe(position);
    ItemViewHolder holder;
    View rowView;
    if (convertView == null)
    {
      rowView = inflateView(R.layout.item_thumb);
      holder = new ItemViewHolder();
      holder.image = ((MusicImageView)rowView.findViewById(R.id.artwork));
      holder.image.setPattern(ImagePattern.TRACK, true);
      holder.image.setOnClickListener(this.artworkClickListener);
      holder.root = rowView.findViewById(R.id.spinner_layout);
      holder.root.setOnClickListener(this.spinnerClickListener);
      holder.putView(2, rowView.findViewById(R.id.textview1));
      holder.putView(1, rowView.findViewById(R.id.textview2));
      holder.putView(15, rowView.findViewById(R.id.song_rank));
      holder.getViewById(15).setVisibility(View.VISIBLE);
      rowView.findViewById(R.id.song_rank_holder).setVisibility(View.VISIBLE);
      rowView.setTag(holder);
    }
    else
    {
      holder = (ItemViewHolder)convertView.getTag();
      rowView = convertView;
    }
    // The tags are set on every bind, recycled row or not, so the click listeners always read this
    // cell's current position.
    holder.root.setTag(Integer.valueOf(position));
    holder.image.setTag(Integer.valueOf(position));
    holder.setText(15, String.valueOf(position + 1));
    if (trackItem != null)
    {
      holder.setText(2, trackItem.getName());
      holder.setText(1, trackItem.getArtistName());
      holder.position = position;
      loadImage(holder, trackItem.getImageGuid(), this.listPosition, position);
    }
    updateSpinnerSize();
    return rowView;
  }
}
