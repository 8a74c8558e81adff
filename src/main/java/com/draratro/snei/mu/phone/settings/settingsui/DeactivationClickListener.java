/*
 * Handles a click on the device activation preference by asking the prefetch helper whether this
 * device is activated. An activated device gets a deactivation dialog and any other device gets an
 * offline activation dialog. Each of the four caught prefetch exceptions instead shows the same
 * network-unavailable message and ends the click. The answer is stored in the activity's
 * unusedFlag, each dialog is kept in an activity field, and every path reports the click as
 * handled.
 */
package com.draratro.snei.mu.phone.settings.settingsui;

import android.preference.Preference;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaIllegalModeStateRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaServerRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchErrorCode;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.dialog.DeviceDeactivationDialog;
import com.draratro.snei.mu.phone.browser.dialog.MessageErrorDialog;
import com.draratro.snei.mu.phone.browser.dialog.OfflineActivationDialog;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;

class DeactivationClickListener implements Preference.OnPreferenceClickListener {

    final SettingsActivity activity;

    /* package */DeactivationClickListener(SettingsActivity a) {
        activity = a;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        boolean result = false;
        // context is set before any dialog is built, because both dialogs below are created with
        // it.
        activity.context = activity.activity;

        // The cast assumes the application object is this app's own application class; any other
        // type throws ClassCastException.
        QriocityMusicApplication application = (QriocityMusicApplication) activity.activity
                .getApplicationContext();

        PrefetchHelper helper = application.getPrefetchHelper();

        if (helper != null) {
            try {

                // When helper is null, unusedFlag keeps its earlier value and that decides the
                // dialog; on a caught error the offline error is shown instead.
                activity.unusedFlag = helper.isDeviceActivated();

            } catch (SodaPrefetchServiceRuntimeException ex) {
                // The error code is only logged here; every error code leads to the same message
                // dialog.
                PrefetchErrorCode exceptionCode = ex.errorCode;
                Logger.debug("Device Deactivation Exception:" + exceptionCode);
                return showActivationStateError();

            } catch (SodaIllegalModeStateRuntimeException ex) {
                // The illegal-mode case builds the same message as showActivationStateError, but
                // inline.
                activity.popupDialog = new MessageErrorDialog(activity.activity,
                        R.string.OFFLINE_DEVICE_DEACTIVATION_POPUP_DESC_TXT,
                        R.string.NETWORK_UNAVAILABLE_TXT, activity.activity);
                activity.popupDialog.show();
                return true;
            } catch (SodaServerRuntimeException ex) {
                Logger.debug("Device Deactivation Exception");
                return showActivationStateError();
            } catch (SodaNetworkRuntimeException ex) {
                Logger.debug("SodaNetworkRuntimeException");
                return showActivationStateError();
            }
        }
        // false leads to the offline activation dialog and true to the deactivation dialog; both
        // get the offline preference so it can be updated.
        if (!activity.unusedFlag) {

            activity.helper = new OfflineActivationDialog(activity.context,
                    activity.activity, activity.offlinePreference);
            activity.helper.show();

        } else {

            activity.deactivationDialog = new DeviceDeactivationDialog(activity.context,
                    activity.activity, activity.offlinePreference);
            activity.deactivationDialog.show();
        }

        // Returning true marks the click as handled, so the preference's default click handling
        // does not run.
        result = true;

        return result;
    }

    /**
     * Shared error path: the network-unavailable message is shown, kept in popupDialog, and true
     * is returned so the caller can return it as the click result.
     */
    private boolean showActivationStateError() {
        activity.popupDialog = new MessageErrorDialog(activity.activity,
                R.string.OFFLINE_DEVICE_DEACTIVATION_POPUP_DESC_TXT,
                R.string.NETWORK_UNAVAILABLE_TXT, activity.activity);
        activity.popupDialog.show();
        return true;
    }
}
