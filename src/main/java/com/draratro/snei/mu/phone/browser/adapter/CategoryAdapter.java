/*
 * Loads categories, each a name and a guid, from a cursor into the item cache in row order, and
 * reports the name and guid of the first one.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;

import com.draratro.snei.mu.phone.browser.data.CategoryItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;

public class CategoryAdapter extends AdapterBrowserBase
{
  public CategoryAdapter(Application application, ResultListener resultListener)
  {
    super(application, resultListener);
  }

  @Override
  protected synchronized void bindCursor(Cursor cursor)
  {
    if (hasFirstRow(cursor))
    {
      int slot = 0;
      // Every row is stored, one slot per row from slot 0, with no duplicate check; synchronized
      // keeps the fill from interleaving with the adapter's other synchronized calls.
      do
      {
        CategoryItem categoryItem = new CategoryItem("");
        categoryItem.readName("categoryName", cursor);
        categoryItem.readGuid("categoryGuid", cursor);
        int nextSlot = slot + 1;
        putObject(slot, categoryItem);
        slot = nextSlot;
      }
      while (cursor.moveToNext());
    }
  }

  /**
   * Returns an empty string when the cache is empty or item 0 is null.
   */
  public String getFirstCategoryName()
  {
    String name = "";
    if (this.itemCache.size() > 0)
    {
      CategoryItem categoryItem = (CategoryItem)getItem(0);
      if (categoryItem != null)
        name = categoryItem.getName();
    }
    return name;
  }

  public String getFirstCategoryGuid()
  {
    CategoryItem categoryItem = (CategoryItem)getItem(0);
    return categoryItem != null ? categoryItem.getGuid() : "";
  }
}
