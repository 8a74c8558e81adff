/*
 * Backs a reorderable list of titles and keeps a parallel list of Integer ids in step with it.
 * onItemAction moves an entry in both lists. getView shows each title and sets its text color from
 * the platform level, the dimmedItems map and the subscription flags in SubscriptionChecker.
 * getTitles and getItemIds return the lists given to the constructor, so callers read the new
 * order from them.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.util.SubscriptionChecker;
import com.draratro.snei.mu.phone.util.EmptyMarker;
import com.draratro.snei.mu.phone.util.ViewActionListener;

import java.util.ArrayList;
import java.util.HashMap;

public class SortableListAdapter extends BaseAdapter
  implements EmptyMarker, ViewActionListener
{
  /**
   * Each instance reads the lists passed to its own constructor.
   */
  private ArrayList titles;
  private ArrayList itemIds;
  private int[] textViewIds;
  private LayoutInflater inflater;
  private int[] layoutIds;
  /**
   * Maps a title to whether it is dimmed; a title missing from the map is drawn dimmed, and a null
   * map dims nothing.
   */
  private HashMap dimmedItems;
  private Context context = null;

  public SortableListAdapter(Context context, int[] layoutIds, int[] textViewIds, ArrayList titles, ArrayList itemIds, HashMap dimmedItems)
  {
    this.dimmedItems = dimmedItems;
    setup(context, layoutIds, textViewIds, titles, itemIds);
  }

  private void setup(Context context, int[] layoutIds, int[] textViewIds, ArrayList titles, ArrayList itemIds)
  {
    this.inflater = LayoutInflater.from(context);
    this.textViewIds = textViewIds;
    this.layoutIds = layoutIds;
    this.titles = titles;
    this.itemIds = itemIds;
    this.context = context;
  }

  @Override
  public int getCount()
  {
    return titles.size();
  }

  @Override
  public Object getItem(int position)
  {
    return getTitle(position);
  }

  @Override
  public long getItemId(int position)
  {
    // Ids are positions, so an item's id changes when onItemAction moves it.
    return position;
  }

  public String getTitle(int position)
  {
    return (String)titles.get(position);
  }

  public ArrayList getTitles()
  {
    return titles;
  }

  public ArrayList getItemIds()
  {
    return itemIds;
  }

  // Moves the entry at the first position to the second one, in both lists.
  @Override
  public void onItemAction(int from, int to)
  {
    // Removing and then inserting at the target index shifts the entries in between; for example,
    // moving 0 to 2 in A,B,C gives B,C,A. Both indexes must be in range for both lists, and
    // itemIds must hold Integers.
    String title = (String)titles.get(from);
    Integer itemId = (Integer)itemIds.get(from);
    titles.remove(from);
    titles.add(to, title);
    itemIds.remove(from);
    itemIds.add(to, itemId);
  }

  @Override
  public void onItemActionInList(int position, int action, ListView listView)
  {
  }

  @Override
  public void onViewClick(View view)
  {
  }

  @Override
  public void onViewLongClick(View view)
  {
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View rowView;
    ViewHolder holder;
    if (convertView == null)
    {
      // Only the first entry of layoutIds and of textViewIds is used.
      rowView = this.inflater.inflate(this.layoutIds[0], null);
      holder = new ViewHolder();
      holder.label = ((TextView)rowView.findViewById(this.textViewIds[0]));
      rowView.setTag(holder);
    }
    else
    {
      rowView = convertView;
      holder = (ViewHolder)convertView.getTag();
    }
    holder.label.setText((CharSequence)titles.get(position));
    // The color is set on every bind because a recycled row keeps the color of the row it last
    // showed; below API level 14, white and light gray are used, otherwise black and gray.
    if (Build.VERSION.SDK_INT < 14)
      holder.label.setTextColor(this.context.getResources().getColor(R.color.basic_white));
    else
      holder.label.setTextColor(this.context.getResources().getColor(R.color.basic_black));
    if (this.dimmedItems != null)
    {
      Boolean dimmed = (Boolean)this.dimmedItems.get(titles.get(position));
      if ((dimmed == null) || (dimmed.booleanValue()))
      {
        if (Build.VERSION.SDK_INT < 14)
          holder.label.setTextColor(this.context.getResources().getColor(R.color.light_gray));
        else
          holder.label.setTextColor(this.context.getResources().getColor(R.color.basic_gray));
      }
    }
    // When either subscription flag is set, this block replaces the dimmed color: titles that
    // match one of three string resources, ignoring case, are gray, and every other title gets the
    // normal color.
    SubscriptionChecker.getInstance();
    if ((SubscriptionChecker.skipButtonEnabled) || (SubscriptionChecker.freeSubscription))
    {
      if ((!((String)titles.get(position)).equalsIgnoreCase(this.context.getString(R.string.RECENTLY_ADDED_ALBUM_TXT))) && (!((String)titles.get(position)).equalsIgnoreCase(this.context.getString(R.string.YOU_MIGHT_LIKE_TXT))) && (!((String)titles.get(position)).equalsIgnoreCase(this.context.getString(R.string.RECENTLY_UPDATED_PLAYLISTS_TXT))))
      {
        if (Build.VERSION.SDK_INT < 14)
          holder.label.setTextColor(this.context.getResources().getColor(R.color.basic_white));
        else
          holder.label.setTextColor(this.context.getResources().getColor(R.color.basic_black));
      }
      else if (Build.VERSION.SDK_INT < 14)
        holder.label.setTextColor(this.context.getResources().getColor(R.color.light_gray));
      else
        holder.label.setTextColor(this.context.getResources().getColor(R.color.basic_gray));
    }
    return rowView;
  }
}
