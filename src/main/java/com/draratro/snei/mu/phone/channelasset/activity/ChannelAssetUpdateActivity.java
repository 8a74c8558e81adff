/*
 * Runs the channel asset update screen. onCreate binds a ChannelAssetConnection, and onConnected
 * registers the activity as listener and asks the service to update for the license region and the
 * screen density index. Service callbacks drive the outcome: progress updates a text view,
 * completion finishes with result 1, cancel with 0, and disconnection with 2. Failures unbind and
 * show an error dialog whose FinishAction may finish with 2. refreshNpStatus is the one teardown
 * path; error handling, onDestroy and finalize all call it.
 */
package com.draratro.snei.mu.phone.channelasset.activity;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.channelasset.activity.dialog.ChannelAssetDialogController;
import com.draratro.snei.mu.phone.channelasset.service.ChannelAssetCallback;
import com.draratro.snei.mu.phone.channelasset.service.ChannelAssetConnection;
import com.draratro.snei.mu.phone.channelasset.service.IChannelAssetService;
import com.draratro.snei.mu.phone.channelasset.service.IChannelAssetServiceListener;
import com.draratro.snei.mu.phone.channelasset.update.ScreenDensity;
import com.draratro.snei.mu.phone.channelasset.update.UpdateError;
import com.draratro.snei.mu.phone.fw.appbase.SolsMusicBaseActivity;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.fw.npclientbase.b.TaskLog;
import com.draratro.snei.mu.phone.fw.npclientbase.presentation.ResultListener;

import java.util.HashMap;
import java.util.Map;

public class ChannelAssetUpdateActivity extends SolsMusicBaseActivity implements
        IChannelAssetServiceListener, ChannelAssetCallback {

    private ChannelAssetConnection serviceConnector = null;
    private IChannelAssetService service = null;

    /**
     * Both strings are resolved from resource ids before the dialog controller is started with the
     * listener.
     */
    private void showErrorDialog(int messageId, int titleId, ResultListener listener) {
        String message = getResources().getString(messageId);
        String title = getResources().getString(titleId);
        startController(new ChannelAssetDialogController(this, message, title), listener);
    }

    private void handleError(UpdateError error) {
        // Teardown runs first, so the listener is removed and the connection unbound before the
        // dialog shows.
        refreshNpStatus();
        int messageId;
        int titleId;
        // Only DEFAULT_INSTALL_FAILED gets the memory error text; every other value, UNKNOWN
        // included, gets the server error text.
        switch (error) {
            case DEFAULT_INSTALL_FAILED:
                messageId = R.string.FAILED_MEMORY_WRITING_DESC_TXT;
                titleId = R.string.MEMORY_ERROR_TXT;
                break;
            default:
                messageId = R.string.SERVER_ERROR_AND_CLOSE_DESC_TXT;
                titleId = R.string.ERROR_TXT;
                break;
        }

        showErrorDialog(messageId, titleId, new FinishAction(this));
    }

    private void onMessage(final String message) {
        TextView textView = (TextView) findViewById(R.id.update_progress);
        // When the layout has no progress view, the message is dropped.
        if (textView != null) {
            textView.setText(message);
        }
    }

    /**
     * Package-private so FinishAction can end the activity with a result code.
     */
    final void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
    }

    private void refreshNpStatus() {
        // Removal and unbinding happen only when a service is held; serviceConnector is cleared in
        // every case, so a second call only clears the field again.
        if (service != null) {
            try {
                service.removeListener(ChannelAssetUpdateActivity.this);
            } catch (RemoteException e) {
                // A RemoteException is logged and does not stop the unbind below.
                TaskLog.errorFor(ChannelAssetUpdateActivity.this, "service unregister exception = "
                        + e);
            }
            service = null;
            serviceConnector.unbind(ChannelAssetUpdateActivity.this);
        }
        serviceConnector = null;
    }

    /**
     * Restores the progress text retained across a configuration change.
     */
    private void allowNetworkOnMainThread() {
        // Retained data is read only when the activity is being recreated with a retained
        // instance.
        if (getLastNonConfigurationInstance() != null) {
            Map<Integer, Object> errorInfo = resetShortcutIcon();
            if (errorInfo != null) {
                String message = (String) errorInfo.get(0);
                if (message != null) {
                    onMessage(message);
                }
                // Key 0 is removed after it is applied, whether or not its text was null.
                errorInfo.remove(0);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Map<Integer, Object> resetShortcutIcon() {
        return (Map<Integer, Object>) getRetainedData();
    }

    @Override
    protected ResultListener wrapResultListener(ResultListener _listener) {
        // A null listener fails the instanceof test too, so both cases return null.
        if (_listener == null || !(_listener instanceof ActivityAction)) {
            return null;
        }

        ActivityAction listenerTask = ActivityAction.class.cast(_listener);

        // Rebinding hands back an action tied to this instance, not the one that created it.
        return listenerTask.bind(this);
    }

    @Override
    public void onProgress(int fetched, int total) {
        TaskLog.infoFor(this, "update channel asset progress (" + fetched + "/" + total + ")");
        // For example, fetched 3 and total 10 shows "Progress : 3/10".
        onMessage("Progress : " + fetched + "/" + total);
    }

    @Override
    public void onConnected(IChannelAssetService service) {
        TaskLog.infoFor(this, "service is connected");
        this.service = service;

        // getIndex is the enum ordinal, so HVGA sends 0 and WVGA sends 1.
        ScreenDensity density = ScreenDensity.detect(this);

        String channelId = ((QriocityMusicApplication) this.getApplication()).getLicenseManager()
                .getRegion();

        try {
            this.service.addListener(this);
            this.service.update(channelId, density.getIndex());
        } catch (RemoteException e) {
            TaskLog.errorFor(this, "service register exception = " + e);
            handleError(UpdateError.UNKNOWN);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onStoreEmptied() {
        TaskLog.infoFor(this, "service is disconnected");
        // Clearing the reference means a later refreshNpStatus skips removeListener and unbind.
        service = null;
        finishWithResult(2);
    }

    @Override
    public void onPageDeselected(int errorCode) {
        // The code is matched by ordinal. For example, 4 gives DEFAULT_INSTALL_FAILED and a memory
        // error dialog, while an out-of-range value such as 9 gives null and falls to UNKNOWN.
        UpdateError error = UpdateError.fromIndex(errorCode);

        TaskLog.infoFor(this, "update channel asset failed (" + error + ")");

        if (error != null) {
            handleError(error);
        } else {
            handleError(UpdateError.UNKNOWN);
        }
    }

    @Override
    protected Object createRetainedData() {
        // Key 0 holds the progress text for allowNetworkOnMainThread to restore; without the view,
        // the map stays empty.
        Map<Integer, Object> errorInfo = new HashMap<Integer, Object>();
        TextView textView = (TextView) findViewById(R.id.update_progress);
        if (textView != null) {
            CharSequence message = textView.getText();
            errorInfo.put(0, message.toString());
        }
        return errorInfo;
    }

    @Override
    public void onCancel() {
        TaskLog.infoFor(this, "update channel asset cancelled");
        finishWithResult(0);
    }

    @Override
    public void onComplete() {
        TaskLog.infoFor(this, "update channel asset completed");
        finishWithResult(1);
    }

    @Override
    protected void finalize() {
        // If onDestroy already ran, this only clears serviceConnector again.
        refreshNpStatus();
        try {
            // Anything thrown by the superclass finalize is logged, not rethrown.
            super.finalize();
        } catch (Exception ex) {
            TaskLog.errorFor(this, "exception is occurred by finalize : " + ex);
        } catch (Throwable throwable) {
            TaskLog.errorFor(this, "exception is occurred by finalize : " + throwable);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 is the default result until a callback sets 1 or 2.
        setResult(0);

        allowNetworkOnMainThread();

        // When a dialog is active, the process exits with status 0 instead of binding the service.
        if (!hasActiveDialog()) {
            serviceConnector = new ChannelAssetConnection(this);
            serviceConnector.bind(this);
        } else {
            Logger.error("isProcessingError(). System.exit(0) to avoid stack screen..", this);
            System.exit(0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // do nothing
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // do nothing
        return true;
    }

    @Override
    protected void onDestroy() {
        // Teardown runs before the superclass destroy.
        refreshNpStatus();
        super.onDestroy();
    }
}
