/*
 * Action that runs the given query parameters through queryAfterChange and wraps the resulting
 * cursor in an AlbumsLoadResult tagged with an appears-on event. A non-null cursor gives a SUCCESS
 * result with APPEAR_ON_ALBUMS_LOADED. A null cursor gives an ERROR result with
 * APPEAR_ON_ALBUMS_LOAD_ERROR. When the result is ready, a registered listener is told that its
 * data changed.
 */
package com.draratro.snei.mu.phone.infinity.artistalbums;

import android.database.Cursor;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.fw.appbase.ActionContext;
import com.draratro.snei.mu.phone.fw.appbase.ActionParam;
import com.draratro.snei.mu.phone.fw.appbase.BaseAction;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.appbase.ResultStatus;

public class ArtistAppearsOnAlbumsLoader extends BaseAction {

    public ArtistAppearsOnAlbumsLoader(ActionContext context) {
        super(context);
    }

    @Override
    protected OperationResult doExecute(ActionParam params) {

        Cursor cursor = queryAfterChange(params);
        Logger.debug("doQuery is success", this);
        // A null cursor is the only failure that is checked, so an empty but non-null cursor still
        // counts as success.
        boolean isQuerySuccess = false;
        if (cursor != null) {
            Logger.debug("cursor is not null", this);
            isQuerySuccess = true;
        } else {
            Logger.debug("cursor is null", this);
            isQuerySuccess = false;
        }
        if (isQuerySuccess) {
            AlbumsLoadResult result = new AlbumsLoadResult("", cursor,
                    AlbumsLoadEvent.APPEAR_ON_ALBUMS_LOADED);
            return new OperationResult(result, ResultStatus.SUCCESS);
        } else {
            // The error result still carries the cursor, which is null on this path, and has an
            // empty id, just as the success result does.
            AlbumsLoadResult result = new AlbumsLoadResult("", cursor,
                    AlbumsLoadEvent.APPEAR_ON_ALBUMS_LOAD_ERROR);
            return new OperationResult(result, ResultStatus.ERROR);
        }
    }

    @Override
    protected void onResultReady() {
        // The listener may be unset, and then nothing is notified.
        if (this.listener != null) {
            this.listener.notifyDataSetChanged();
        }
    }
}
