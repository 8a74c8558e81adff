/*
 * Fills a list of releases from a cursor, keeping only the first row seen for each release name,
 * and draws each release as a two-line row with artwork. bindCursor passes a non-null cursor to
 * fillUniqueItems, which asks containsRelease about each name before storing the item with
 * putObject. getView then reads the stored items back by position.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;

public class AlbumListAdapter extends AdapterBrowserBase
{
  public AlbumListAdapter(Application application, ResultListener resultListener)
  {
    super(application, resultListener);
  }

  /**
   * Walks every stored item by position and compares names with equals, so a match must be exact
   * and is case-sensitive; a null name is never reported as present.
   */
  private boolean containsRelease(String name)
  {
    boolean bool = false;
    if (name != null)
    {
      for (int i = 0; i < getCount(); i++)
      {
        ReleaseItem releaseItem = (ReleaseItem)getItem(i);
        if ((releaseItem != null) && (releaseItem.getName().equals(name)))
          return true;
      }
      return bool;
    }
    return bool;
  }

  // Adds the cursor rows, skipping releases whose name is already listed.
  private void fillUniqueItems(Cursor cursor)
  {
    if (hasFirstRow(cursor))
    {
      // slot advances only for added rows, so kept items stay contiguous, e.g. names A,B,A,C fill
      // slots 0:A, 1:B, 2:C.
      int slot = 0;
      while (true)
      {
        // The name is read first so that a duplicate row is dropped before its other columns are
        // read.
        ReleaseItem releaseItem = new ReleaseItem("");
        releaseItem.readName("releaseName", cursor);
        int nextSlot;
        if (!containsRelease(releaseItem.getName()))
        {
          releaseItem.readArtistName("artistName", cursor);
          releaseItem.readGuid("releaseGuid", cursor);
          releaseItem.readImageGuid("imageGuid", cursor);
          nextSlot = slot + 1;
          putObject(slot, releaseItem);
        }
        else
        {
          nextSlot = slot;
        }
        // The loop ends once the cursor has no more rows; hasFirstRow has already put it on its
        // first row.
        if (!cursor.moveToNext())
          return;
        slot = nextSlot;
      }
    }
  }

  /**
   * A new row is inflated and its views recorded only when no recycled view is given; a recycled
   * view is returned unchanged, with its holder still in its tag.
   */
  private View createRow(View convertView)
  {
    if (convertView == null)
    {
      ItemViewHolder holder = new ItemViewHolder();
      convertView = inflateView(R.layout.browser_viewitem_row_two);
      holder.putView(12, convertView.findViewById(R.id.addToMyLib));
      holder.image = ((MusicImageView)convertView.findViewById(R.id.image_left));
      holder.image.setPattern(ImagePattern.TRACK, false);
      holder.putView(0, convertView.findViewById(R.id.text_top));
      holder.putView(1, convertView.findViewById(R.id.text_bottom_left));
      convertView.setTag(holder);
    }
    return convertView;
  }

  @Override
  public void bindCursor(Cursor cursor)
  {
    if ((cursor != null) && (hasFirstRow(cursor)))
      fillUniqueItems(cursor);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View rowView = createRow(convertView);
    ItemViewHolder holder = (ItemViewHolder)rowView.getTag();
    ReleaseItem releaseItem = (ReleaseItem)super.getItem(position);
    // A null item leaves the recycled row's old texts and image in place, but bindItemView still
    // runs for the position.
    if (releaseItem != null)
    {
      holder.setText(0, releaseItem.getName());
      holder.setText(1, releaseItem.getArtistName());
      loadImageInto(holder.image, releaseItem.getImageGuid(), this.listPosition);
    }
    bindItemView(holder, position, false);
    return rowView;
  }
}
