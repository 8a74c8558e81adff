package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.database.Cursor;

import com.draratro.snei.mu.phone.browser.data.CategoryItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;

public class CategoryAdapter extends AdapterBrowserBase
{
  public CategoryAdapter(Application paramApplication, ResultListener paramResultListener)
  {
    super(paramApplication, paramResultListener);
  }

  @Override
  protected synchronized void bindCursor(Cursor paramCursor)
  {
    // Items are written from index 0, overwriting earlier entries at the same indices.
    if (hasFirstRow(paramCursor))
    {
      int i = 0;
      do
      {
        CategoryItem localCategoryItem = new CategoryItem("");
        localCategoryItem.readName("categoryName", paramCursor);
        localCategoryItem.readGuid("categoryGuid", paramCursor);
        int j = i + 1;
        putObject(i, localCategoryItem);
        i = j;
      }
      while (paramCursor.moveToNext());
    }
  }

  public String getFirstCategoryName()
  {
    String str = "";
    // Returns "" when the cache is empty or the first item is null.
    if (this.itemCache.size() > 0)
    {
      CategoryItem localCategoryItem = (CategoryItem)getItem(0);
      if (localCategoryItem != null)
        str = localCategoryItem.getName();
    }
    return str;
  }

  public String getFirstCategoryGuid()
  {
    CategoryItem localCategoryItem = (CategoryItem)getItem(0);
    // Returns "" whenever getItem(0) yields null.
    return localCategoryItem != null ? localCategoryItem.getGuid() : "";
  }
}
