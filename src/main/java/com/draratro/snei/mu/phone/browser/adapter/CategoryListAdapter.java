/*
 * Lists category names from a cursor as single-text rows. bindCursor reads each row, starting at
 * the current one, into a ValueItem holding the category label and guid, stored after the existing
 * items. getView gets or inflates a view through createView and writes the label into slot 1 of
 * its ItemViewHolder. Every position reports view type 1.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.data.ValueItem;
import com.draratro.snei.mu.phone.fw.appbase.ResultListener;

public class CategoryListAdapter extends AdapterBrowserBase {
	public final int pageSize = 20;
	
    /**
     * Only type 1 inflates a layout, and getItemViewType always returns 1.
     */
    private View createView(int position, View convertView, int type) {
        View currentView = convertView;
        if (currentView == null) {
            ItemViewHolder iv = new ItemViewHolder();

            switch (type) {
                case 1:
                    currentView = inflateView(R.layout.item_list_5);
                    iv.putView(1, currentView.findViewById(R.id.text_list_5));
                    break;
            } 
            if(currentView != null) {
            	currentView.setTag(iv);
            }
        } else {
            // A reused view has its background reset to transparent before it is bound again.
            currentView.setBackgroundResource(android.R.color.transparent);
        }
        return currentView;
    }
    
    /**
     * Each ValueItem's count is a running number from startIndex, while storage indexes start at
     * getTotalCount(). For example, startIndex 40 and three rows give counts 40, 41 and 42.
     */
    private void closeCursor(Cursor cursor) {
        int count = getTotalCount();
        int rolling = startIndex;
        do {
            ValueItem item = new ValueItem("");
            item.setCount(rolling++);
            item.readLabel("categoryName", cursor);
            item.readGuid("categoryGuid", cursor);
            putItem(count++, item);
        } while (cursor.moveToNext());
    }
    
    public CategoryListAdapter(Context context, ResultListener rl) {
        // The context is cast to Application, so passing any other kind of Context throws
        // ClassCastException.
        super((Application) context, rl);
    }
    
    private void bindCategoryRow(ItemViewHolder iv, int position) {
        ValueItem p = (ValueItem) super.getItemSafe(position);
        iv.setText(1, p.getLabel());
    }

    @Override
    public void bindCursor(Cursor cursor) {
        if (hasFirstRow(cursor)) {
            closeCursor(cursor);
        }
    }
    
	@Override
	public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	int type = getItemViewType(position);
        View currentView = createView(position, convertView, type);

        ItemViewHolder iv = (ItemViewHolder) currentView.getTag();
        bindCategoryRow(iv, position);
        return currentView;
    }
 
}
