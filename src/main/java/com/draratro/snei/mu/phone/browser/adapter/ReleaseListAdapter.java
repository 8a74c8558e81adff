/*
 * Lists releases from a cursor, adding each page of rows after the ones already held, and draws
 * each release with title, artist, artwork and a formatted track count. The constructor flag fixes
 * the row layout: the alternate layout also shows a 1-based row number, and the default one picks
 * an online or offline layout from settings when a row is first inflated. The reported item count
 * is capped at 1000 through setItemCount, and readiness is kept in dataLoaded through setReserved.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

public class ReleaseListAdapter extends AdapterBrowserBase
{
  /**
   * Holds the count stored by setItemCount, which is never above 1000; getItemCount returns it.
   */
  public int limit;
  private boolean useAlternateLayout = false;
  private String rowNumber = "";
  private String songCountFormat = getString(R.string.LST_ITEM_SONGNUM_TXT);

  public ReleaseListAdapter(Application application, ResultListener resultListener)
  {
    super(application, resultListener);
    this.nullItem = new ReleaseItem("");
  }

  public ReleaseListAdapter(Application application, ResultListener resultListener, boolean useAlternateLayout)
  {
    super(application, resultListener);
    this.nullItem = new ReleaseItem("");
    this.useAlternateLayout = useAlternateLayout;
  }

  private View createRow(View convertView, boolean hasMore)
  {
    return this.useAlternateLayout ? createAlternateRow(convertView, hasMore) : createSearchRow(convertView, hasMore);
  }

  // Appends every remaining cursor row after the items already loaded.
  private void fillItems(Cursor cursor)
  {
    // Starting at getTotalCount appends after the items already held; for example, with 20 items
    // held the first new row goes to slot 20.
    int slot = getTotalCount();
    while (true)
    {
      ReleaseItem releaseItem = new ReleaseItem("");
      releaseItem.readName("releaseName", cursor);
      releaseItem.readArtistName("artistName", cursor);
      releaseItem.readArtistGuid("artistGuid", cursor);
      releaseItem.readGuid("releaseGuid", cursor);
      releaseItem.readImageGuid("imageGuid", cursor);
      releaseItem.readTrackCount("trackCount", cursor);
      // Each item's selected flag copies isHasMore as it is when the page is read, so every
      // release in one page gets the same value.
      if (isHasMore())
        releaseItem.setSelected(true);
      else
        releaseItem.setSelected(false);
      int nextSlot = slot + 1;
      putObject(slot, releaseItem);
      if (!cursor.moveToNext())
        return;
      slot = nextSlot;
    }
  }

  private View createAlternateRow(View convertView, boolean hasMore)
  {
    View rowView = convertView;
    if (rowView == null)
    {
      ItemViewHolder holder = new ItemViewHolder();
      rowView = inflateView(R.layout.list_item_2_row_7);
      holder.putView(24, rowView.findViewById(R.id.number));
      holder.putView(12, rowView.findViewById(R.id.addToMyLib));
      holder.image = ((MusicImageView)rowView.findViewById(R.id.image_left));
      holder.image.setPattern(ImagePattern.NONE, false);
      holder.putView(0, rowView.findViewById(R.id.album_name));
      holder.putView(1, rowView.findViewById(R.id.artist_name));
      holder.putView(6, rowView.findViewById(R.id.no_of_songs));
      rowView.setTag(holder);
    }
    return rowView;
  }

  /**
   * The offline setting is read only when a row is inflated, so a recycled row keeps the layout
   * chosen when it was created.
   */
  private View createSearchRow(View convertView, boolean hasMore)
  {
    View rowView;
    if (convertView == null)
    {
      ItemViewHolder holder = new ItemViewHolder();
      if (!SettingsManager.isOfflineMode(this.application.getApplicationContext()))
      {
        Logger.debug("browser_viewitem_row_two_search_cloud.", this);
        rowView = inflateView(R.layout.browser_viewitem_row_two_search_cloud);
      }
      else
      {
        Logger.debug("browser_viewitem_row_two_search_cloud_offline.", this);
        rowView = inflateView(R.layout.browser_viewitem_row_two_search_cloud_offline);
      }
      holder.putView(12, rowView.findViewById(R.id.addToMyLib));
      holder.image = ((MusicImageView)rowView.findViewById(R.id.image_left));
      holder.image.setPattern(ImagePattern.NONE, false);
      holder.putView(0, rowView.findViewById(R.id.text_top));
      holder.putView(1, rowView.findViewById(R.id.text_bottom_left));
      holder.putView(6, rowView.findViewById(R.id.text_bottom_right));
      rowView.setTag(holder);
    }
    else
    {
      rowView = convertView;
    }
    return rowView;
  }

  @Override
  public synchronized int getItemCount()
  {
    return this.limit;
  }

  @Override
  protected synchronized void setItemCount(int count)
  {
    // For example, a count of 1500 stores 1000 and a count of 250 stores 250; a negative count is
    // stored unchanged.
    if (count <= 1000)
      this.limit = count;
    else
      this.limit = 1000;
  }

  @Override
  public void bindCursor(Cursor cursor)
  {
    if (hasFirstRow(cursor))
      fillItems(cursor);
  }

  /**
   * setReserved and isDataReady share the dataLoaded flag, so passing true here makes isDataReady
   * return true.
   */
  @Override
  public void setReserved(boolean reserved)
  {
    this.dataLoaded = reserved;
  }

  @Override
  public boolean isDataReady()
  {
    return this.dataLoaded;
  }

  @Override
  public View getView(int index, View convertView, ViewGroup parent)
  {
    View rowView = createRow(convertView, super.isHasMore());
    // Row numbers are 1-based, so index 0 shows 1; the text is written only in the alternate
    // layout.
    this.rowNumber = Integer.toString(index + 1);
    ItemViewHolder holder = (ItemViewHolder)rowView.getTag();
    ReleaseItem releaseItem = (ReleaseItem)super.getItemSafe(index);
    holder.setText(0, releaseItem.getName());
    holder.setText(1, releaseItem.getArtistName());
    holder.position = index;
    loadImage(holder, releaseItem.getImageGuid(), this.listPosition, index);
    bindItemView(holder, index, false);
    String trackCount = releaseItem.getTrackCount();
    // The track count must be a decimal integer string, or parseInt throws NumberFormatException;
    // when it is null, slot 6 is cleared.
    if (trackCount != null)
      holder.setText(6, String.format(getString(R.string.LST_ITEM_SONGNUM_TXT), new Object[] { Integer.valueOf(Integer.parseInt(trackCount)) }));
    else
      holder.setText(6, "");
    if (this.useAlternateLayout)
      holder.setText(24, this.rowNumber);
    return rowView;
  }
}
