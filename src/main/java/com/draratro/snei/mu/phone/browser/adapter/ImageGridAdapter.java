package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;

import com.draratro.snei.mu.phone.browser.data.MediaItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;

import java.util.ArrayList;
import java.util.Iterator;

public class ImageGridAdapter extends ArtworkAdapter
{
  /**
   * With the default -1, no limit applies and every row is kept.
   */
  protected int maxItems = -1;
  private ArrayList imageViews = new ArrayList();

  public ImageGridAdapter(Application paramApplication, ResultListener paramResultListener)
  {
    super(paramApplication, paramResultListener);
  }

  // Reloads the items from the cursor, stopping after maxItems entries.
  @Override
  protected void bindCursor(Cursor paramCursor)
  {
    if (hasFirstRow(paramCursor))
    {
      clearItems();
      int i = 0;
      while (true)
      {
        // Rows for which createItem returns null take no slot.
        MediaItem localMediaItem = createItem(paramCursor);
        int j;
        if (localMediaItem != null)
        {
          putObject(i, localMediaItem);
          j = i + 1;
          // The view for slot i gets id i, which onClick uses to find its item.
          showImageView(i);
        }
        else
        {
          j = i;
        }
        if ((!paramCursor.moveToNext()) || ((this.maxItems >= 0) && (j >= this.maxItems)))
          return;
        i = j;
      }
    }
  }

  public synchronized View getImageView(int paramInt)
  {
    return (paramInt >= 0) && (paramInt < this.imageViews.size()) ? (View)this.imageViews.get(paramInt) : null;
  }

  protected MediaItem createItem(Cursor paramCursor)
  {
    MediaItem localMediaItem = new MediaItem("");
    localMediaItem.readGuid("releaseGuid", paramCursor);
    localMediaItem.readImageGuid("imageGuid", paramCursor);
    return localMediaItem;
  }

  @Override
  protected boolean loadArtwork()
  {
    int i = getCount();
    for (int j = 0; j < i; j++)
      loadImageInto((ImageView)getImageView(j), getGuidAt(j), this.listPosition);
    return true;
  }

  protected synchronized void clearItems()
  {
    this.itemCache.clear();
    Iterator localIterator = this.imageViews.iterator();
    while (localIterator.hasNext())
      ((ImageView)localIterator.next()).setImageResource(this.listPosition);
  }

  @Override
  public int getCount()
  {
    // The count is the cache size, so it matches the slots filled by bindCursor.
    return this.itemCache.size();
  }

  protected void showImageView(int paramInt)
  {
    ImageView localImageView = (ImageView)getImageView(paramInt);
    if (localImageView != null)
    {
      localImageView.setId(paramInt);
      localImageView.setVisibility(View.VISIBLE);
    }
  }

  protected String getGuidAt(int paramInt)
  {
    MediaItem localMediaItem = (MediaItem)getItem(paramInt);
    return localMediaItem != null ? localMediaItem.getImageGuid() : null;
  }

  @Override
  public void onClick(View paramView)
  {
    if (this.itemClickListener != null)
    {
      MediaItem localMediaItem = (MediaItem)getItem(paramView.getId());
      this.itemClickListener.onItemSelected(localMediaItem);
    }
  }
}
