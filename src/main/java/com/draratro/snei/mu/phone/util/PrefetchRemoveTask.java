/*
 * Empties the prefetch store on a background thread and reports the outcome as a code: 100 for
 * success, 101 for a fatal error, 102 when the prefetch service is busy, and 0 for other unmapped
 * errors. doInBackground delegates to removeOfflinePlaylist and onPostExecute to showResult. In
 * handler mode the code is sent to the handler as a message; otherwise the activity shows a toast
 * or posts an error dialog.
 */
package com.draratro.snei.mu.phone.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchErrorCode;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.dialog.CacheDeletingErrorDialog;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;

public class PrefetchRemoveTask extends AsyncTask<Integer, Void, Integer> {
    Activity activity = null;
    Context context = null;
    private Handler handler = null;
    protected CacheDeletingErrorDialog view;
    private boolean useHandler = false;
    private int result;
    ProgressDialog progressDialog = null;

    boolean showToast = true;

    public PrefetchRemoveTask(Context context, Activity activity, boolean showToast) {
        this.context = context;
        this.activity = activity;
        this.showToast = showToast;
    }

    /**
     * Handler-mode constructor; activity stays null, so removeOfflinePlaylist posts no progress or
     * error dialog.
     */
    public PrefetchRemoveTask(Context context, boolean showToast, Handler handler, boolean useHandler) {
        this.context = context;
        this.showToast = showToast;
        this.handler = handler;
        this.useHandler = useHandler;
    }

    /**
     * PREFETCH_BUSY maps to 102, and each explicitly listed code keeps the default 101. Any other
     * code gives 101 for ABORT and 0 otherwise; for example, an unlisted code returns 0, which
     * showResult's default case ignores.
     */
    private int mapPrefetchError(SodaPrefetchServiceRuntimeException e, Activity activity) {
        int result = 101;
        if (PrefetchErrorCode.PREFETCH_BUSY == e.errorCode) {
            result = 102;
        } else if (PrefetchErrorCode.NOT_IMPLEMENTED_ERROR == e.errorCode) {
        } else if (PrefetchErrorCode.UNKNOWN_ERROR == e.errorCode) {
        } else if (PrefetchErrorCode.CONNECTION_GRACE_EXPIRED == e.errorCode) {
        } else if (PrefetchErrorCode.DEVICE_ACTIVATED_MAX_ERROR == e.errorCode) {
        } else if (PrefetchErrorCode.DEVICE_ALREADY_ACTIVATED_ERROR == e.errorCode) {
        } else if (PrefetchErrorCode.DEVICE_ALREADY_DEACTIVATED_ERROR == e.errorCode) {
        } else if (PrefetchErrorCode.DEVICE_NOT_ACTIVATED_ERROR == e.errorCode) {
        } else if (PrefetchErrorCode.DEVICE_NOT_FOUND_ERROR == e.errorCode) {
        } else if (PrefetchErrorCode.NO_ACCOUNTID_ERROR == e.errorCode) {
        } else if (PrefetchErrorCode.NO_ENTITLEMENTID_ERROR == e.errorCode) {
        } else if (PrefetchErrorCode.NO_RIGHT_ERROR == e.errorCode) {
        } else if (PrefetchErrorCode.NOT_IMPLEMENTED_ERROR == e.errorCode) {
        } else {
            result = PrefetchErrorCode.ABORT == e.errorCode ? 101 : 0;
        }
        return result;
    }

    /**
     * The code becomes the message's what field; with no handler the result is dropped.
     */
    private void sendResultMessage(Integer result) {
        if (this.handler != null) {
            this.handler.sendMessage(this.handler.obtainMessage(result));
        }
    }

    /**
     * The REMOVE_ALL container event is sent before the try, so an exception from it is not
     * mapped. The progress task is posted to the UI thread before the store is emptied. A plain
     * SodaRuntimeException posts an error dialog here and returns 101, so in activity mode
     * showResult then also posts the fatal-error dialog.
     */
    protected Integer removeOfflinePlaylist(Integer... params) {
        PrefetchHelper mPrefetchHelper = ((QriocityMusicApplication) this.context.getApplicationContext()).getPrefetchHelper();

        NotificationBarControl.onContainerEvent(this.context, NotificationEvent.REMOVE_ALL, null);
        try {
            if (this.activity != null) {
                this.activity.runOnUiThread(new DeletingProgressTask(this));
            }
            mPrefetchHelper.emptyPrefetchStore();
            result = 100;
            return result;
        } catch (SodaPrefetchServiceRuntimeException e) {
            // Mapped in both modes; in handler mode the code is posted to the handler.
            result = mapPrefetchError(e, this.activity);
        } catch (SodaRuntimeException e) {
            if (this.activity != null) {
                this.activity.runOnUiThread(new ErrorDialogTask(this));
            }
            result = 101;
            return result;
        }
        return result;
    }

    /**
     * Outside handler mode this assumes activity is non-null, and for code 100 that progressDialog
     * is non-null. The showToast flag only selects which message appears on success.
     */
    protected void showResult(Integer result) {
        super.onPostExecute(result);
        if (this.useHandler) {
            sendResultMessage(result);
            return;
        }
        switch (result) {
            case 100:
                 if (this.showToast) {
                     Toast.makeText(this.activity, R.string.SAVED_PLAYLIST_DELETED_TXT, Toast.LENGTH_LONG).show();
                 } else {
                     Toast.makeText(this.activity, R.string.OFFLINE_MODE_IS_DEACTIVATED_2_TXT, Toast.LENGTH_LONG).show();
                 }
                 this.progressDialog.dismiss();
                 break;
            case 101:
                 this.activity.runOnUiThread(new FatalErrorDialogTask(this));
                 break;
            case 102:
                 this.activity.runOnUiThread(new ServerErrorDialogTask(this));
                 break;
            default:
                break;
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Only a dialog that exists and is still showing is dismissed.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        return removeOfflinePlaylist(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        showResult(result);
    }
}
