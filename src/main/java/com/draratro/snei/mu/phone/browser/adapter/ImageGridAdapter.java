/*
 * Shows media items from a cursor in a fixed set of image views kept in imageViews, one view per
 * item slot. bindCursor clears the cache, resets every view's image, stores each item in the next
 * slot and makes the view for that slot visible. loadArtwork later loads each item's image guid
 * into its view, and onClick maps a clicked view's id back to its item.
 */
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
  /**
   * getImageView returns null for a slot that has no view, so any item past the last view is
   * stored but not shown.
   */
  private ArrayList imageViews = new ArrayList();

  public ImageGridAdapter(Application application, ResultListener resultListener)
  {
    super(application, resultListener);
  }

  // Reloads the items from the cursor, stopping after maxItems entries.
  @Override
  protected void bindCursor(Cursor cursor)
  {
    if (hasFirstRow(cursor))
    {
      clearItems();
      int slot = 0;
      while (true)
      {
        MediaItem mediaItem = createItem(cursor);
        int nextSlot;
        if (mediaItem != null)
        {
          putObject(slot, mediaItem);
          nextSlot = slot + 1;
          // The view for this slot gets the slot as its id, which onClick uses to find its item.
          showImageView(slot);
        }
        else
        {
          nextSlot = slot;
        }
        // With maxItems 3, slots 0, 1 and 2 are filled and the loop stops after the third stored
        // item, even if rows remain.
        if ((!cursor.moveToNext()) || ((this.maxItems >= 0) && (nextSlot >= this.maxItems)))
          return;
        slot = nextSlot;
      }
    }
  }

  public synchronized View getImageView(int position)
  {
    return (position >= 0) && (position < this.imageViews.size()) ? (View)this.imageViews.get(position) : null;
  }

  /**
   * A subclass can override this to read other columns; a null return skips the row without using
   * a slot.
   */
  protected MediaItem createItem(Cursor cursor)
  {
    MediaItem mediaItem = new MediaItem("");
    mediaItem.readGuid("releaseGuid", cursor);
    mediaItem.readImageGuid("imageGuid", cursor);
    return mediaItem;
  }

  @Override
  protected boolean loadArtwork()
  {
    int i = getCount();
    for (int j = 0; j < i; j++)
      loadImageInto((ImageView)getImageView(j), getGuidAt(j), this.listPosition);
    return true;
  }

  /**
   * Each view gets the drawable resource in listPosition, so images from an earlier fill are
   * replaced before the new items load.
   */
  protected synchronized void clearItems()
  {
    this.itemCache.clear();
    Iterator iterator = this.imageViews.iterator();
    while (iterator.hasNext())
      ((ImageView)iterator.next()).setImageResource(this.listPosition);
  }

  @Override
  public int getCount()
  {
    return this.itemCache.size();
  }

  protected void showImageView(int position)
  {
    ImageView itemImageView = (ImageView)getImageView(position);
    if (itemImageView != null)
    {
      itemImageView.setId(position);
      itemImageView.setVisibility(View.VISIBLE);
    }
  }

  protected String getGuidAt(int position)
  {
    MediaItem mediaItem = (MediaItem)getItem(position);
    return mediaItem != null ? mediaItem.getImageGuid() : null;
  }

  @Override
  public void onClick(View view)
  {
    if (this.itemClickListener != null)
    {
      MediaItem mediaItem = (MediaItem)getItem(view.getId());
      this.itemClickListener.onItemSelected(mediaItem);
    }
  }
}
