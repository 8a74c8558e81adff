/*
 * Looks up the installed asset GUID for one channel and image role, and delivers it to the
 * callback as the result. Only the first matching row's assetGuid column is used.
 */
package com.draratro.snei.mu.phone.channelasset.service.action;

import android.content.Context;
import android.database.Cursor;

import com.draratro.snei.mu.phone.channelasset.update.ScreenDensity;
import com.draratro.snei.mu.phone.channelasset.update.UpdateError;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;

public class AssetGuidAction extends CursorAction {

    private String guid = null;

    public AssetGuidAction(Context context, AssetGuidCallback callback,
            String channelId, ScreenDensity imageMode) {

        super(context, callback);

        setActionParam(new AssetGuidQuery(channelId, imageMode));
    }

    @Override
    protected UpdateError readRow(Cursor cursor) {

        // If the cursor is null or has no rows, guid stays null and null is delivered as a
        // successful result.
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                this.guid = this.getColumnString("assetGuid", cursor);
            }
        }

        // This reader never reports an error, so lookup problems only surface as a null GUID.
        return null;
    }

    @Override
    protected Object convertResult(OperationResult oResult) {

        return this.getGuid(oResult);
    }

    protected String getGuid(OperationResult oResult) {

        return guid;
    }

}
