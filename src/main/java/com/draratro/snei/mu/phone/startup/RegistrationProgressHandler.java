/*
 * Registration listener that ignores progress ticks and reacts only when a step with Process
 * ordinal 3 completes. It then opens NetworkChangeHandlerActivity with the network-disconnected
 * action and with extras marking the launch as coming from startup and the retry flow.
 */
package com.draratro.snei.mu.phone.startup;

import android.content.Intent;

import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations.RegistrationProgressListener;
import com.draratro.snei.mu.middleware.soda.api.util.SodaOperations.RegistrationProgressListener.Process;
import com.draratro.snei.mu.phone.browser.activity.NetworkChangeHandlerActivity;

class RegistrationProgressHandler implements RegistrationProgressListener {

    final OnlineLaunchActivity activity;

    RegistrationProgressHandler(OnlineLaunchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgress(final Process process, final int currentValue, final int maxValue) {

    }

    @Override
    public void onStepCompleted(final Process step, final int currentStep, final int maxStep) {
        // The ordinal is compared, not the enum constant, so reordering Process changes which step
        // triggers the launch.
        if (step.ordinal() == 3) {

            final Intent intent = new Intent(this.activity.getContext(),
                    NetworkChangeHandlerActivity.class);
            intent.putExtra("network-from-startup", true);
            intent.putExtra("network-from-retry_flow", true);
            intent.setAction("com.draratro.snei.network.disconnected");

            this.activity.startActivity(intent);
        }
    }
}
