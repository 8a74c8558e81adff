/*
 * Shows a single artwork image rather than rows: bindCursor stores nothing, and both
 * setArtworkGuid and notifyDataSetChanged load the current guid into imageView, passing the
 * drawable resource held in listPosition.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.widget.ImageView;

import com.draratro.snei.mu.phone.fw.appbase.ResultListener;

public class ArtworkAdapter extends AdapterBrowserBase
{
  protected ImageView imageView = null;
  protected String artworkGuid = null;

  public ArtworkAdapter(Application application, ResultListener resultListener)
  {
    super(application, resultListener);
  }

  @Override
  protected void bindCursor(Cursor cursor)
  {
  }

  @Override
  public void notifyDataSetChanged()
  {
    loadArtwork();
  }

  protected boolean loadArtwork()
  {
    return loadImageInto(this.imageView, this.artworkGuid, this.listPosition);
  }

  /**
   * Returns false and keeps the old guid when no image view is set or the guid is null.
   */
  public boolean setArtworkGuid(String guid)
  {
    boolean rc;
    if ((this.imageView != null) && (guid != null))
    {
      this.artworkGuid = guid;
      rc = loadArtwork();
    }
    else
    {
      rc = false;
    }
    return rc;
  }
}
