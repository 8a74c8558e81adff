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
  public AlbumListAdapter(Application paramApplication, ResultListener paramResultListener)
  {
    super(paramApplication, paramResultListener);
  }

  /**
   * Compares exact names across all getCount items, so building a list of n releases costs O(n²)
   * comparisons. A null name is never reported as contained.
   */
  private boolean containsRelease(String paramString)
  {
    boolean bool = false;
    if (paramString != null)
    {
      for (int i = 0; i < getCount(); i++)
      {
        ReleaseItem localReleaseItem = (ReleaseItem)getItem(i);
        if ((localReleaseItem != null) && (localReleaseItem.getName().equals(paramString)))
          return true;
      }
      return bool;
    }
    return bool;
  }

  // Adds the cursor rows, skipping releases whose name is already listed.
  private void fillUniqueItems(Cursor paramCursor)
  {
    if (hasFirstRow(paramCursor))
    {
      // j advances only for added rows, so kept items stay contiguous, e.g. names A,B,A,C fill
      // slots 0:A, 1:B, 2:C.
      int j = 0;
      while (true)
      {
        ReleaseItem localReleaseItem = new ReleaseItem("");
        localReleaseItem.readName("releaseName", paramCursor);
        int k;
        // Only the name is read before the duplicate check; the other columns are read just for
        // rows that are kept.
        if (!containsRelease(localReleaseItem.getName()))
        {
          localReleaseItem.readArtistName("artistName", paramCursor);
          localReleaseItem.readGuid("releaseGuid", paramCursor);
          localReleaseItem.readImageGuid("imageGuid", paramCursor);
          k = j + 1;
          putObject(j, localReleaseItem);
        }
        else
        {
          k = j;
        }
        if (!paramCursor.moveToNext())
          return;
        j = k;
      }
    }
  }

  private View createRow(View paramView)
  {
    if (paramView == null)
    {
      ItemViewHolder localItemViewHolder = new ItemViewHolder();
      paramView = inflateView(R.layout.browser_viewitem_row_two);
      localItemViewHolder.putView(12, paramView.findViewById(R.id.addToMyLib));
      localItemViewHolder.image = ((MusicImageView)paramView.findViewById(R.id.image_left));
      localItemViewHolder.image.setPattern(ImagePattern.TRACK, false);
      localItemViewHolder.putView(0, paramView.findViewById(R.id.text_top));
      localItemViewHolder.putView(1, paramView.findViewById(R.id.text_bottom_left));
      paramView.setTag(localItemViewHolder);
    }
    return paramView;
  }

  @Override
  public void bindCursor(Cursor paramCursor)
  {
    if ((paramCursor != null) && (hasFirstRow(paramCursor)))
      fillUniqueItems(paramCursor);
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView = createRow(paramView);
    ItemViewHolder localItemViewHolder = (ItemViewHolder)localView.getTag();
    ReleaseItem localReleaseItem = (ReleaseItem)super.getItem(paramInt);
    // A null item skips text and image, but bindItemView still runs for the position.
    if (localReleaseItem != null)
    {
      localItemViewHolder.setText2(0, localReleaseItem.getName());
      localItemViewHolder.setText2(1, localReleaseItem.getArtistName());
      loadImageInto(localItemViewHolder.image, localReleaseItem.getImageGuid(), this.listPosition);
    }
    bindItemView(localItemViewHolder, paramInt, false);
    return localView;
  }
}
