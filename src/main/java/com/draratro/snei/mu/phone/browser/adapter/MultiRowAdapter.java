/*
 * Draws a list that mixes row kinds chosen by getItemViewType: type 2 is a track row, type 0 is a
 * release row with artwork and a count text, and any other type gets the shuffle layout with one
 * text, which getView fills only for type 1. createRowForType inflates the layout for a type and
 * records its views in an ItemViewHolder under numeric slots. The bind methods write to those same
 * slots, so the slot numbers in both places must match.
 */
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

public class MultiRowAdapter extends BaseTrackAdapter
{
  public MultiRowAdapter(Application application, ResultListener resultListener)
  {
    super(application, resultListener);
  }

  /**
   * A recycled view is reused without checking its type, so this depends on the list handing back
   * only views of the same view type, as Android's adapter contract provides.
   */
  private View createRowForType(View convertView, int viewType)
  {
    View rowView;
    if (convertView == null)
    {
      ItemViewHolder holder = new ItemViewHolder();
      if (viewType == 2)
      {
        rowView = inflateView(R.layout.browser_viewitem_row_two_text_search_cloud);
        holder.putView(12, rowView.findViewById(R.id.addToMyLib));
        holder.putView(4, rowView.findViewById(R.id.text_left));
        holder.putView(2, rowView.findViewById(R.id.text_top));
        holder.putView(5, rowView.findViewById(R.id.text_bottom_left));
        holder.putView(8, rowView.findViewById(R.id.text_bottom_right));
      }
      else if (viewType == 0)
      {
        rowView = inflateView(R.layout.browser_viewitem_row_two_search_cloud_optional_text);
        rowView.setBackgroundResource(R.drawable.list_bundle_belt_ico);
        holder.image = ((MusicImageView)rowView.findViewById(R.id.image_left));
        holder.image.setPattern(ImagePattern.NONE, false);
        holder.putView(0, rowView.findViewById(R.id.text_bottom_left));
        holder.putView(1, rowView.findViewById(R.id.text_top));
        holder.putView(6, rowView.findViewById(R.id.text1_bottom_left));
        holder.putView(12, rowView.findViewById(R.id.addToMyLib));
      }
      else
      {
        rowView = inflateView(R.layout.browser_shuffle);
        holder.putView(9, rowView.findViewById(R.id.text_shuffle));
      }
      rowView.setTag(holder);
    }
    else
    {
      rowView = convertView;
    }
    return rowView;
  }

  private void bindMixedRow(View rowView, int position)
  {
    TrackItem trackItem = (TrackItem)super.getItemSafe(position);
    ItemViewHolder holder = (ItemViewHolder)rowView.getTag();
    holder.setText(4, trackItem.getTrackNumber());
    holder.setText(8, trackItem.getDurationText());
    holder.setText(5, trackItem.resolveArtistName(this.artistName));
    bindItemView(holder, position, false);
    String flag = trackItem.getNote();
    View topView = rowView.findViewById(R.id.text_top);
    rowView.invalidate();
    // Picks the title color from the note flag. When SettingsManager.isExplicitContents returns
    // false, a note of "true" gives the subtext color, and any other non-null note gives opaque
    // black and clears the row background. With no note, or when that setting returns true, the
    // title is opaque black.
    if ((flag != null) && (!SettingsManager.isExplicitContents(this.application.getApplicationContext())))
    {
      if (flag.equals("true"))
      {
        if ((topView instanceof TextView))
          holder.setTextColor(2, this.application.getApplicationContext().getResources().getColor(R.color.subtext_color1));
      }
      else
      {
        if ((topView instanceof TextView))
          holder.setTextColor(2, -16777216);
        rowView.setBackgroundResource(0);
      }
    }
    else if ((topView instanceof TextView))
    {
      holder.setTextColor(2, -16777216);
    }
    rowView.invalidate();
    holder.setText(2, trackItem.getName());
    bindItemView(holder, position, false);
  }

  private void bindSimpleRow(ItemViewHolder holder, int position)
  {
    ReleaseItem releaseItem = (ReleaseItem)super.getItem(position);
    holder.setText(0, releaseItem.getName());
    holder.setText(1, releaseItem.getArtistName());
    holder.setText(6, this.countText);
    // This row passes lastPosition to loadImageInto, while the other adapters pass listPosition;
    // slot 6 shows the same countText on every release row.
    loadImageInto(holder.image, releaseItem.getImageGuid(), this.lastPosition);
    bindItemView(holder, position, false);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    int i = getItemViewType(position);
    View rowView = createRowForType(convertView, i);
    ItemViewHolder holder = (ItemViewHolder)rowView.getTag();
    // For type 1, the cast means the item stored at that position must be a String.
    if (i == 2)
      bindMixedRow(rowView, position);
    else if (i == 1)
      holder.setText(9, (String)super.getItem(position));
    else if (i == 0)
      bindSimpleRow(holder, position);
    return rowView;
  }
}
