/*
 * Reads every channel category row into a list of AssetKey entries (name, GUID) and delivers that
 * list through the callback.
 */
package com.draratro.snei.mu.phone.channelasset.service.action;

import android.content.Context;
import android.database.Cursor;

import com.draratro.snei.mu.phone.channelasset.update.AssetKey;
import com.draratro.snei.mu.phone.channelasset.update.UpdateError;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;

import java.util.ArrayList;
import java.util.List;

public class CategoryListAction extends CursorAction {

    /**
     * Rows are appended here during readRow, and the list is never cleared.
     */
    private final List categories = new ArrayList();

    public CategoryListAction(Context context, CategoryCallback callback) {

        super(context, callback);

        setActionParam(new CategoryQuery());
    }

    @Override
    protected UpdateError readRow(Cursor cursor) {

        if (null == cursor) {

            return null;
        }

        // An empty or null cursor leaves the list empty, and that empty list is still delivered as
        // success.
        if (!cursor.moveToFirst()) {

            return null;
        }

        do {
            // A missing column yields an empty string, not null, through getColumnString.
            String name = this.getColumnString("categoryName",
                    cursor);

            String id = this.getColumnString("categoryGuid",
                    cursor);

            categories.add(new AssetKey(name, id));
        } while (cursor.moveToNext());

        return null;
    }

    @Override
    protected Object convertResult(OperationResult oResult) {

        return this.getCategories(oResult);
    }

    protected List getCategories(OperationResult oResult) {


        // Returns the field itself, not a copy, so the callback receives the list this action
        // holds.
        return categories;
    }
}
