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

/**
 * A grid of ranked tracks: tapping the artwork acts as an item click, and tapping the spinner
 * opens ShareOptionsDialog.
 */
public class TrackGridAdapter extends AdapterBrowserBase
{
  View.OnClickListener artworkClickListener = new GridClickListener(this);
  public ShareOptionsDialog playbackTask = null;
  public View.OnClickListener spinnerClickListener = new PlayClickListener(this);
  private int maxCount;

  public TrackGridAdapter(Application paramApplication, ResultListener paramResultListener)
  {
    super(paramApplication, paramResultListener);
    // Here listPosition holds a drawable id, the default song icon passed to loadImage.
    this.listPosition = R.drawable.def_song_ico;
    // The display cap is read once, at construction.
    this.maxCount = ActivityHome.getItemLimit();
  }

  // Replaces the cached items with at most 100 rows from the cursor.
  @Override
  protected synchronized void bindCursor(Cursor paramCursor)
  {
    if (hasFirstRow(paramCursor))
    {
      this.itemCache.clear();
      // Items carry an absolute index starting at startIndex while cache slots start at 0, e.g.
      // startIndex 50 puts index 50 in slot 0.
      int i = this.startIndex;
      int j = 0;
      while (true)
      {
        TrackItem localTrackItem = new TrackItem("");
        int k = i + 1;
        localTrackItem.setRowIndex(i);
        localTrackItem.readImageGuid("imageGuid", paramCursor);
        localTrackItem.readName("trackName", paramCursor);
        localTrackItem.readCount("count", paramCursor);
        localTrackItem.readArtistName("artistName", paramCursor);
        localTrackItem.readArtistGuid("artistGuid", paramCursor);
        localTrackItem.readReleaseGuid("releaseGuid", paramCursor);
        localTrackItem.readGuid("trackGuid", paramCursor);
        localTrackItem.readReleaseName("releaseName", paramCursor);
        int m = j + 1;
        putObject(j, localTrackItem);
        // The limit is checked after storing, so at most 100 items (slots 0 to 99) are kept.
        if ((!paramCursor.moveToNext()) || (m >= 100))
          break;
        j = m;
        i = k;
      }
      if (paramCursor.isAfterLast())
        paramCursor.moveToLast();
      this.selectedPosition = CursorUtil.getIntColumn("count", paramCursor);
    }
  }

  protected TrackItem getTrackItem(int paramInt)
  {
    return (TrackItem)super.getItemSafe(paramInt);
  }

  @Override
  protected MediaItem getItemSafe(int paramInt)
  {
    return getTrackItem(paramInt);
  }

  @Override
  public int getCount()
  {
    // Never reports more than maxCount, e.g. 100 cached with a limit of 50 gives 50.
    int i = super.getCount();
    if (i > this.maxCount)
      i = this.maxCount;
    return i;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    TrackItem localTrackItem = (TrackItem)super.getItemSafe(paramInt);
    ItemViewHolder localItemViewHolder;
    View localView;
    if (paramView == null)
    {
      localView = inflateView(R.layout.item_thumb);
      localItemViewHolder = new ItemViewHolder();
      localItemViewHolder.image = ((MusicImageView)localView.findViewById(R.id.artwork));
      localItemViewHolder.image.setPattern(ImagePattern.TRACK, true);
      localItemViewHolder.image.setOnClickListener(this.artworkClickListener);
      localItemViewHolder.root = localView.findViewById(R.id.spinner_layout);
      localItemViewHolder.root.setOnClickListener(this.spinnerClickListener);
      localItemViewHolder.putView(2, localView.findViewById(R.id.textview1));
      localItemViewHolder.putView(1, localView.findViewById(R.id.textview2));
      localItemViewHolder.putView(15, localView.findViewById(R.id.song_rank));
      localItemViewHolder.getViewById(15).setVisibility(View.VISIBLE);
      localView.findViewById(R.id.song_rank_holder).setVisibility(View.VISIBLE);
      localView.setTag(localItemViewHolder);
    }
    else
    {
      localItemViewHolder = (ItemViewHolder)paramView.getTag();
      localView = paramView;
    }
    // Both tags are rewritten on every bind because views are recycled; the click listeners read
    // them as the position.
    localItemViewHolder.root.setTag(Integer.valueOf(paramInt));
    localItemViewHolder.image.setTag(Integer.valueOf(paramInt));
    // The rank is 1-based, e.g. position 0 shows "1".
    localItemViewHolder.setText2(15, String.valueOf(paramInt + 1));
    if (localTrackItem != null)
    {
      localItemViewHolder.setText2(2, localTrackItem.getName());
      localItemViewHolder.setText2(1, localTrackItem.getArtistName());
      localItemViewHolder.position = paramInt;
      loadImage(localItemViewHolder, localTrackItem.getImageGuid(), this.listPosition, paramInt);
    }
    updateSpinnerSize();
    return localView;
  }
}
