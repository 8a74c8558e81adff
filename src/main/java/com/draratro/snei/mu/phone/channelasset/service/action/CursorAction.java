/*
 * Base for actions that run one provider query and read the cursor. perform queries with the
 * action parameter, passes the cursor (possibly null) to the subclass's readRow, and always closes
 * it. A non-null UpdateError from readRow becomes an ERROR result; anything else is SUCCESS with
 * null data.
 */
package com.draratro.snei.mu.phone.channelasset.service.action;

import android.content.Context;
import android.database.Cursor;

import com.draratro.snei.mu.phone.channelasset.update.UpdateError;
import com.draratro.snei.mu.phone.fw.appbase.ActionParam;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.appbase.ResultStatus;

public abstract class CursorAction extends BaseAssetAction {

    protected CursorAction(Context context, ResultCallback callback) {

        super(context, callback);
    }

    /**
     * Called with the open cursor, which may be null. Returning null means success.
     */
    protected abstract UpdateError readRow(Cursor cursor);

    protected String getColumnString(String columnName, Cursor cursor) {

        int index = cursor.getColumnIndex(columnName);
        // A missing column gives an empty string instead of null; a present column may still
        // return null for a null value.
        return (index > -1) ? cursor.getString(index) : "";
    }

    @Override
    protected OperationResult perform(ActionParam param) {

        Cursor cursor = queryAfterChange(param);

        UpdateError error = null;

        try {
            error = this.readRow(cursor);
        } finally {

            // Closed even when readRow throws, and the exception then becomes an ERROR result in
            // doExecute.
            if (null != cursor) {
                cursor.close();
            }
        }

        if (null != error) {
            return new OperationResult(error, ResultStatus.ERROR);
        }

        return new OperationResult(null, ResultStatus.SUCCESS);
    }
}
