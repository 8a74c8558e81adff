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

/**
 * Lists releases in one of two row layouts, chosen once at construction.
 */
public class ReleaseListAdapter extends AdapterBrowserBase
{
  public int limit;
  private boolean useAlternateLayout = false;
  private String position = "";
  private String songCountFormat = getString2(R.string.LST_ITEM_SONGNUM_TXT);

  public ReleaseListAdapter(Application paramApplication, ResultListener paramResultListener)
  {
    super(paramApplication, paramResultListener);
    this.nullItem = new ReleaseItem("");
  }

  /**
   * Passing true selects the numbered alternate layout; the other constructor always uses the
   * search layout.
   */
  public ReleaseListAdapter(Application paramApplication, ResultListener paramResultListener, boolean paramBoolean)
  {
    super(paramApplication, paramResultListener);
    this.nullItem = new ReleaseItem("");
    this.useAlternateLayout = paramBoolean;
  }

  private View createRow(View paramView, boolean paramBoolean)
  {
    return this.useAlternateLayout ? createAlternateRow(paramView, paramBoolean) : createSearchRow(paramView, paramBoolean);
  }

  // Appends every remaining cursor row after the items already loaded.
  private void fillItems(Cursor paramCursor)
  {
    // Rows are read before the first moveToNext, so the cursor must already be on a valid row;
    // bindCursor ensures this with hasFirstRow.
    int i = getTotalCount();
    while (true)
    {
      ReleaseItem localReleaseItem = new ReleaseItem("");
      localReleaseItem.readName("releaseName", paramCursor);
      localReleaseItem.readArtistName("artistName", paramCursor);
      localReleaseItem.readArtistGuid("artistGuid", paramCursor);
      localReleaseItem.readGuid("releaseGuid", paramCursor);
      localReleaseItem.readImageGuid("imageGuid", paramCursor);
      localReleaseItem.readTrackCount("trackCount", paramCursor);
      // Each item copies the adapter's hasMore flag as it stands at fill time, so every item from
      // one bind carries the same value.
      if (isHasMore())
        localReleaseItem.setSelected(true);
      else
        localReleaseItem.setSelected(false);
      int j = i + 1;
      putObject(i, localReleaseItem);
      if (!paramCursor.moveToNext())
        return;
      i = j;
    }
  }

  private View createAlternateRow(View paramView, boolean paramBoolean)
  {
    View localView = paramView;
    // A recycled view is returned untouched; the holder keys set here (24, 12, 0, 1, 6) are the
    // ones getView writes to.
    if (localView == null)
    {
      ItemViewHolder localItemViewHolder = new ItemViewHolder();
      localView = inflateView(R.layout.list_item_2_row_7);
      localItemViewHolder.putView(24, localView.findViewById(R.id.number));
      localItemViewHolder.putView(12, localView.findViewById(R.id.addToMyLib));
      localItemViewHolder.image = ((MusicImageView)localView.findViewById(R.id.image_left));
      localItemViewHolder.image.setPattern(ImagePattern.NONE, false);
      localItemViewHolder.putView(0, localView.findViewById(R.id.album_name));
      localItemViewHolder.putView(1, localView.findViewById(R.id.artist_name));
      localItemViewHolder.putView(6, localView.findViewById(R.id.no_of_songs));
      localView.setTag(localItemViewHolder);
    }
    return localView;
  }

  private View createSearchRow(View paramView, boolean paramBoolean)
  {
    View localView;
    if (paramView == null)
    {
      ItemViewHolder localItemViewHolder = new ItemViewHolder();
      // The offline setting is read only when a row is inflated, so a recycled row keeps the
      // layout it was first built with.
      if (!SettingsManager.isOfflineMode(this.application.getApplicationContext()))
      {
        Logger.debug("browser_viewitem_row_two_search_cloud.", this);
        localView = inflateView(R.layout.browser_viewitem_row_two_search_cloud);
      }
      else
      {
        Logger.debug("browser_viewitem_row_two_search_cloud_offline.", this);
        localView = inflateView(R.layout.browser_viewitem_row_two_search_cloud_offline);
      }
      localItemViewHolder.putView(12, localView.findViewById(R.id.addToMyLib));
      localItemViewHolder.image = ((MusicImageView)localView.findViewById(R.id.image_left));
      localItemViewHolder.image.setPattern(ImagePattern.NONE, false);
      localItemViewHolder.putView(0, localView.findViewById(R.id.text_top));
      localItemViewHolder.putView(1, localView.findViewById(R.id.text_bottom_left));
      localItemViewHolder.putView(6, localView.findViewById(R.id.text_bottom_right));
      localView.setTag(localItemViewHolder);
    }
    else
    {
      localView = paramView;
    }
    return localView;
  }

  @Override
  public synchronized int getItemCount()
  {
    return this.limit;
  }

  @Override
  protected synchronized void setItemCount(int paramInt)
  {
    // The count is capped at 1000, e.g. setItemCount(1500) gives 1000; getItemCount reports this
    // limit, not the cache size.
    if (paramInt <= 1000)
      this.limit = paramInt;
    else
      this.limit = 1000;
  }

  @Override
  public void bindCursor(Cursor paramCursor)
  {
    if (hasFirstRow(paramCursor))
      fillItems(paramCursor);
  }

  @Override
  public void setReserved(boolean paramBoolean)
  {
    // Only sets the flag that isDataReady reports.
    this.dataLoaded = paramBoolean;
  }

  @Override
  public boolean isDataReady()
  {
    return this.dataLoaded;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView = createRow(paramView, super.isHasMore());
    // The number shown is 1-based, e.g. index 0 shows "1", and it appears only in the alternate
    // layout.
    this.position = Integer.toString(paramInt + 1);
    ItemViewHolder localItemViewHolder = (ItemViewHolder)localView.getTag();
    ReleaseItem localReleaseItem = (ReleaseItem)super.getItemSafe(paramInt);
    localItemViewHolder.setText2(0, localReleaseItem.getName());
    localItemViewHolder.setText2(1, localReleaseItem.getArtistName());
    localItemViewHolder.position = paramInt;
    loadImage(localItemViewHolder, localReleaseItem.getImageGuid(), this.listPosition, paramInt);
    bindItemView(localItemViewHolder, paramInt, false);
    String str = localReleaseItem.getTrackCount();
    // The track count must be a decimal integer string, or parseInt throws NumberFormatException;
    // when it is null, slot 6 is cleared.
    if (str != null)
      localItemViewHolder.setText2(6, String.format(getString2(R.string.LST_ITEM_SONGNUM_TXT), new Object[] { Integer.valueOf(Integer.parseInt(str)) }));
    else
      localItemViewHolder.setText2(6, "");
    if (this.useAlternateLayout)
      localItemViewHolder.setText2(24, this.position);
    return localView;
  }
}
