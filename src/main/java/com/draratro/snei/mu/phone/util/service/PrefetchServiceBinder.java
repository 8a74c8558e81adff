/*
 * Service-side binder that answers IPC calls by reading the owning service's package-private
 * fields directly. initialize hands work to the service's handler instead of running it on the
 * calling Binder thread.
 */
package com.draratro.snei.mu.phone.util.service;

class PrefetchServiceBinder extends IPrefetchInternalNotificationService.Stub {
    final PrefetchInternalNotificationService service;

    PrefetchServiceBinder(final PrefetchInternalNotificationService p) {
        service = p;
    }

    /*
     * (non-Javadoc)
     * @see com.draratro.snei.mu.phone.util.service.IPrefetchInternalNotificationService#compute(int, int)
     */
    @Override
    public int compute(final int firstOperand, final int secondOperand) {
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see com.draratro.snei.mu.phone.util.service.IPrefetchInternalNotificationService#initialize()
     */
    @Override
    public void initialize() {
        // Posts message 0 so initializePrefetchHelper runs on the handler's thread. Once the
        // listener is added, further calls do nothing; extra messages posted before then find the
        // flag set when initializePrefetchHelper checks it again.
        if (service.listenerAdded == false && service.handler != null) {
            service.handler.sendEmptyMessage(0);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.draratro.snei.mu.phone.util.service.IPrefetchInternalNotificationService#setLevel(int)
     */
    @Override
    public void setLevel(int num) {
    }

    /*
     * (non-Javadoc)
     * @see com.draratro.snei.mu.phone.util.service.IPrefetchInternalNotificationService#getContainerId()
     */
    @Override
    public String getContainerId() {
        // May be null, and the proxy's readString then returns null to the caller.
        return service.containerId;
    }

    /*
     * (non-Javadoc)
     * @see com.draratro.snei.mu.phone.util.service.IPrefetchInternalNotificationService#getCount()
     */
    @Override
    public int getCount() {
        return service.progress;
    }

    /*
     * (non-Javadoc)
     * @see com.draratro.snei.mu.phone.util.service.IPrefetchInternalNotificationService#getState()
     */
    @Override
    public int getState() {
        return service.state;
    }
}
