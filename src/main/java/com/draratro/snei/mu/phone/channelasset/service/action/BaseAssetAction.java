/*
 * Base of the channel asset actions. Its constructor links a new ActionHost back to this instance.
 * doExecute first runs the submitAction gate, then the subclass's perform, and turns any exception
 * into an ERROR result. Results posted through the host come back through ResultHandler to
 * deliverResult. That method maps the result with toErrorCode and calls the callback's onResult
 * with convertResult's value, or onError.
 */
package com.draratro.snei.mu.phone.channelasset.service.action;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.Handler;

import com.draratro.snei.mu.phone.channelasset.service.ChannelAssetLoader;
import com.draratro.snei.mu.phone.channelasset.update.UpdateError;
import com.draratro.snei.mu.phone.fw.appbase.ActionParam;
import com.draratro.snei.mu.phone.fw.appbase.BaseAction;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;
import com.draratro.snei.mu.phone.fw.appbase.ResultStatus;
import com.draratro.snei.mu.phone.fw.npclientbase.b.TaskLog;

public abstract class BaseAssetAction extends BaseAction {

    /**
     * The no-argument Handler constructor binds to the constructing thread's Looper, so actions
     * must be created on a thread that has one, and callbacks then run there.
     */
    final Handler handler = new ResultHandler();

    final Context context;

    private final ResultCallback callback;

    protected BaseAssetAction(Context appContext, ResultCallback callback) {

        // The host can't receive this in the super call, so the constructor links them afterwards
        // through setOwner, before any result is delivered.
        super(new ActionHost());

        this.context = appContext;
        this.callback = callback;

        ((ActionHost)ActionHost.class.cast(controller)).setOwner(this);
    }

    @Override
    protected final OperationResult doExecute(ActionParam param) {

        OperationResult result = null;

        try {
            // A non-null result from the gate is returned without calling perform, for example
            // DATADIR_UNAVAILABLE when external storage is not mounted.
            result = submitAction(param);

            if (null == result) {
                result = perform(param);
            }
        } catch (SQLiteException e) {
            /* SQLite errors are reported as an error result */
            e.getMessage();
            // Exception results carry null data, so toErrorCode maps them to UpdateError.UNKNOWN.
            result = new OperationResult(null, ResultStatus.ERROR, e);
        } catch (Exception e) {
            result = new OperationResult(null, ResultStatus.ERROR, e);
        }

        return result;
    }

    @Override
    protected void onResultReady() {

        /*
         * SKIP
         * nothing to do in this callback.
         */
    }

    protected final void deliverResult(OperationResult result) {

        // result must be non-null. Errors are logged here, but the callback choice depends only on
        // toErrorCode.
        if (null != result.error) {
            TaskLog.errorFor(this,
                    "exception is occurred by channel asset action : "
                    + result.error);
        }

        UpdateError error = toErrorCode(result);

        if (null == error) {
            callback.onResult(convertResult(result));
        } else {
            callback.onError(error);
        }
    }

    /**
     * Checks whether the channel asset action may be performed.
     * @return <b>null</b> if the action may go on.
     * (if return non-<b>null</b> value, it will be delivered to caller)
     */
    protected OperationResult submitAction(ActionParam param) {

        /* if the data directory is unavailable, asset loading/updating is not executed */
        if (!ChannelAssetLoader.isExternalStorageMounted()) {

            // The error code travels in the data field with ERROR status, which is where
            // toErrorCode looks for it.
            return new OperationResult(UpdateError.DATADIR_UNAVAILABLE,
                    ResultStatus.ERROR);
        }

        return null;
    }

    protected abstract Object convertResult(OperationResult oResult);

    protected UpdateError toErrorCode(OperationResult oResult) {

        UpdateError errorCode = null;

        // Example: ERROR with UpdateError data yields that code, and ERROR with null data falls
        // through to UNKNOWN. ERROR with data of another type yields null and so reaches onResult.
        if (oResult.status == ResultStatus.ERROR
                && null != oResult.data) {

            if (oResult.data instanceof UpdateError) {
                errorCode = (UpdateError)oResult.data;
            }

        } else if (oResult.status != ResultStatus.SUCCESS) {

            // Any status other than SUCCESS and ERROR is also reported as UNKNOWN.
            errorCode = UpdateError.UNKNOWN;
        }

        return errorCode;
    }

    protected abstract OperationResult perform(ActionParam param);
}
