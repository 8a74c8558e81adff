package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.ReleaseItem;
import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;
import com.draratro.snei.mu.phone.fw.widget.ImagePattern;
import com.draratro.snei.mu.phone.fw.widget.MusicImageView;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;

/**
 * Row type 0 is a release, type 1 is a shuffle text row, and type 2 is a track.
 */
public class MultiRowAdapter extends BaseTrackAdapter
{
  public MultiRowAdapter(Application paramApplication, ResultListener paramResultListener)
  {
    super(paramApplication, paramResultListener);
  }

  /**
   * A recycled view is reused without checking its layout, so it must have been built for the same
   * row type.
   */
  private View createRowForType(View paramView, int paramInt)
  {
    View localView;
    if (paramView == null)
    {
      ItemViewHolder localItemViewHolder = new ItemViewHolder();
      if (paramInt == 2)
      {
        localView = inflateView(R.layout.browser_viewitem_row_two_text_search_cloud);
        localItemViewHolder.putView(12, localView.findViewById(R.id.addToMyLib));
        localItemViewHolder.putView(4, localView.findViewById(R.id.text_left));
        localItemViewHolder.putView(2, localView.findViewById(R.id.text_top));
        localItemViewHolder.putView(5, localView.findViewById(R.id.text_bottom_left));
        localItemViewHolder.putView(8, localView.findViewById(R.id.text_bottom_right));
      }
      else if (paramInt == 0)
      {
        localView = inflateView(R.layout.browser_viewitem_row_two_search_cloud_optional_text);
        localView.setBackgroundResource(R.drawable.list_bundle_belt_ico);
        localItemViewHolder.image = ((MusicImageView)localView.findViewById(R.id.image_left));
        localItemViewHolder.image.setPattern(ImagePattern.NONE, false);
        localItemViewHolder.putView(0, localView.findViewById(R.id.text_bottom_left));
        localItemViewHolder.putView(1, localView.findViewById(R.id.text_top));
        localItemViewHolder.putView(6, localView.findViewById(R.id.text1_bottom_left));
        localItemViewHolder.putView(12, localView.findViewById(R.id.addToMyLib));
      }
      else
      {
        localView = inflateView(R.layout.browser_shuffle);
        localItemViewHolder.putView(9, localView.findViewById(R.id.text_shuffle));
      }
      localView.setTag(localItemViewHolder);
    }
    else
    {
      localView = paramView;
    }
    return localView;
  }

  private void bindMixedRow(View paramView, int paramInt)
  {
    TrackItem localTrackItem = (TrackItem)super.getItemSafe(paramInt);
    ItemViewHolder localItemViewHolder = (ItemViewHolder)paramView.getTag();
    localItemViewHolder.setText2(4, localTrackItem.getTrackNumber());
    localItemViewHolder.setText2(8, localTrackItem.getDurationText());
    localItemViewHolder.setText2(5, localTrackItem.resolveArtistName(this.artistName));
    bindItemView(localItemViewHolder, paramInt, false);
    String str = localTrackItem.getNote();
    View localView = paramView.findViewById(R.id.text_top);
    paramView.invalidate();
    // The colour rule applies only when the note is non-null and the explicit-contents setting is
    // off. "true" gives subtext_color1; any other value gives opaque black (-16777216 is
    // 0xFF000000) and clears the background.
    if ((str != null) && (!SettingsManager.isExplicitContents(this.application.getApplicationContext())))
    {
      if (str.equals("true"))
      {
        if ((localView instanceof TextView))
          localItemViewHolder.setTextColor2(2, this.application.getApplicationContext().getResources().getColor(R.color.subtext_color1));
      }
      else
      {
        if ((localView instanceof TextView))
          localItemViewHolder.setTextColor2(2, -16777216);
        paramView.setBackgroundResource(0);
      }
    }
    else if ((localView instanceof TextView))
    {
      localItemViewHolder.setTextColor2(2, -16777216);
    }
    paramView.invalidate();
    // The name is set after the colour, and bindItemView runs a second time after all changes.
    localItemViewHolder.setText2(2, localTrackItem.getName());
    bindItemView(localItemViewHolder, paramInt, false);
  }

  private void bindSimpleRow(ItemViewHolder paramItemViewHolder, int paramInt)
  {
    ReleaseItem localReleaseItem = (ReleaseItem)super.getItem(paramInt);
    paramItemViewHolder.setText2(0, localReleaseItem.getName());
    paramItemViewHolder.setText2(1, localReleaseItem.getArtistName());
    // Every release row shows the same countText.
    paramItemViewHolder.setText2(6, this.countText);
    loadImageInto(paramItemViewHolder.image, localReleaseItem.getImageGuid(), this.lastPosition);
    bindItemView(paramItemViewHolder, paramInt, false);
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    int i = getItemViewType(paramInt);
    View localView = createRowForType(paramView, i);
    ItemViewHolder localItemViewHolder = (ItemViewHolder)localView.getTag();
    if (i == 2)
      bindMixedRow(localView, paramInt);
    else if (i == 1)
      localItemViewHolder.setText2(9, (String)super.getItem(paramInt));
    else if (i == 0)
      bindSimpleRow(localItemViewHolder, paramInt);
    return localView;
  }
}
