package com.draratro.snei.mu.phone.startup;

import android.os.Message;

/**
 * Checks the network state and reports it to the startup controller.
 * 
 */
class NetworkStatusTask implements Runnable
{
    /**
     * The manager that the update mode applies to.
     */
    private final StartupController manager;

    /**
     * The desired update mode: 0 for a full check, 1 for the Wi-Fi state only.
     */
    private final int mode;

    /**
     * Constructs a NetworkStatusTask, with the owning manager and desired mode.
     * 
     * @param manager {@link StartupController} that initiated the thread.
     * @param mode The desired mode: 0 for a full check, 1 for the Wi-Fi state only.
     */
    NetworkStatusTask(final StartupController manager, final int mode)
    {
        super();
        this.manager = manager;
        this.mode = mode;
    }

    /**
     * Determines the network status and posts it to the controller's handler.
     */
    @Override
    public void run()
    {
        NetworkStatus status;
        Message msg;

        // Any mode other than 0 or 1 reports UNAVALABLE, so the controller always receives a
        // status message whatever mode was passed in.
        switch (mode) {
        case 0:
            /*
             * When online, report the network state; otherwise offer to turn on Wi-Fi if
             * streaming is allowed, else report the Wi-Fi state.
             */
            if (manager.networkState.isOnline()) {
                status = manager.getNetworkState();
            }
             else if (manager.networkState.isStreamingAllowed()) {
                status = NetworkStatus.TURN_ON_WIFI;
            }
             else {
                status = manager.getWifiState();
            }
            break;
        case 1:
            status = manager.getWifiState();
            break;
        default:
        	status = NetworkStatus.UNAVALABLE;
        }

        // The status travels as the message object under what 15, so the controller handles it on
        // the handler's thread, not on this worker thread.
        msg = StartupController.handler.obtainMessage(15, status);
        StartupController.handler.sendMessage(msg);
    }
}
