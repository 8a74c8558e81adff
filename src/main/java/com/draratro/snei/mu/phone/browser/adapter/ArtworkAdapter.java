package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;
import android.widget.ImageView;

import com.draratro.snei.mu.phone.fw.appbase.ResultListener;

public class ArtworkAdapter extends AdapterBrowserBase
{
  protected ImageView imageView = null;
  protected String artworkGuid = null;

  public ArtworkAdapter(Application paramApplication, ResultListener paramResultListener)
  {
    super(paramApplication, paramResultListener);
  }

  @Override
  protected void bindCursor(Cursor paramCursor)
  {
  }

  /**
   * Does not call the base implementation; a change only reloads the artwork.
   */
  @Override
  public void notifyDataSetChanged()
  {
    loadArtwork();
  }

  protected boolean loadArtwork()
  {
    return loadImageInto(this.imageView, this.artworkGuid, this.listPosition);
  }

  public boolean setArtworkGuid(String paramString)
  {
    boolean rc;
    // artworkGuid changes only when both the view and the new guid are non-null; otherwise the
    // result is false.
    if ((this.imageView != null) && (paramString != null))
    {
      this.artworkGuid = paramString;
      rc = loadArtwork();
    }
    else
    {
      rc = false;
    }
    return rc;
  }
}
