/*
 * Turns prefetch-engine callbacks into notification-bar events and into updates of the owning
 * service's shared fields containerId, progress and state. Each container and track callback
 * copies the container's itemName, maxItems and itemCount into those fields, so they always
 * describe the container most recently reported. Errors, an emptied store and a stopped queue
 * reset progress and state to 0. Most handlers end with service.refresh() after the fields are
 * set. onContainerMessage does not refresh, and onContainerRemoveMessage calls checkStorageSpace
 * instead.
 */
package com.draratro.snei.mu.phone.util.service;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchHelper;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchItemContainer;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil;
import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.util.NotificationBarControl;
import com.draratro.snei.mu.phone.util.NotificationEvent;

import java.util.HashMap;

class InnerPrefetchServiceListener implements PrefetchHelper.PrefetchServiceListener {
    /**
     * Owning service: every handler reads its context for notifications and writes its progress,
     * state and containerId fields.
     */
    final PrefetchInternalNotificationService service;

    HashMap             extras                       = null;

    InnerPrefetchServiceListener(PrefetchInternalNotificationService service,
            HashMap extras) {
        this.service = service;
        this.extras = extras;
        Logger.debug("#### InnerPrefetchServiceListener constructor.. ", this);
    }

    @Override
    public void onActivationStatusChanged(PrefetchUtil.DeviceActivationStatus status) {
        Logger.debug("#### InnerPrefetchServiceListener onDeviceRegistrationProgress this.hash: "
                        + hashCode());
        Logger.debug("#### InnerPrefetchServiceListener onDeviceRegistrationProgress.. ",
                this);
    }

    @Override
    public void onContainerError(PrefetchItemContainer container,
            PrefetchUtil.PrefetchErrorCode errorCode) {
        Logger.debug("#### InnerPrefetchServiceListener onError this.hash: "
                        + hashCode());
        Logger.debug("#### InnerPrefetchServiceListener onError.. "
                + errorCode.toString(), this);

        // The two network error codes, container-level and track-level, are shown as ON_PAUSED;
        // every other code is shown as ON_ERROR.
        if (errorCode == PrefetchUtil.PrefetchErrorCode.PREFETCH_CONTAINER_NETWORK_ERROR ||
                errorCode == PrefetchUtil.PrefetchErrorCode.PREFETCH_TRACK_NETWORK_ERROR) {
            NotificationBarControl.onContainerEvent(service.context,
                    NotificationEvent.ON_PAUSED, container);
        } else {
            NotificationBarControl.onContainerEvent(service.context,
                    NotificationEvent.ON_ERROR, container);
        }

        // The service handles the error before the counters are cleared and the display refreshed,
        // so the refresh sees progress 0 and state 0.
        service.handleError(errorCode);

        service.progress = 0;
        service.state = 0;
        service.refresh();
    }

    @Override
    public void onContainerMessage(PrefetchItemContainer container,
            String songGuid) {
        Logger.debug("#### InnerPrefetchServiceListener onTrackPrefetchStart this.hash: "
                        + hashCode());
        Logger.debug("#### InnerPrefetchServiceListener onTrackPrefetchStart.. "
                        + container.containerKey
                        + " "
                        + container.itemName
                        + "Song Guid: "
                        + songGuid);
        Logger.debug("#### - InnerPrefetchServiceListener onTrackPrefetchStart arg0.count: "
                        + container.maxItems);
        Logger.debug("#### - InnerPrefetchServiceListener onTrackPrefetchStart arg0.index: "
                        + container.itemCount);
        // No refresh follows here, so the new containerId and progress stay out of the display
        // until a later handler calls refresh.
        NotificationBarControl.onContainerEvent(service.context,
                NotificationEvent.TRACK_START, container);
        service.containerId = container.itemName;
        // progress always receives the container's maxItems, and elsewhere state receives
        // itemCount; a container with maxItems 12 and itemCount 5 leaves progress 12 and state 5.
        service.progress = container.maxItems;
    }

    @Override
    public void onContainerPrefetched(PrefetchItemContainer container) {
        Logger.debug("#### InnerPrefetchServiceListener onContainerPrefetchStart this.hash: "
                        + hashCode());
        Logger.debug("#### InnerPrefetchServiceListener onContainerPrefetchStart.. "
                        + container.containerKey
                        + " "
                        + container.itemName, this);
        // The fields are set before refresh so that the redraw describes this container; state
        // keeps whatever the previous event left.
        service.containerId = container.itemName;
        service.progress = container.maxItems;
        NotificationBarControl.onContainerEvent(service.context,
                NotificationEvent.CONTAINER_START, container);
        service.refresh();
    }

    @Override
    public void onContainerRemoved(PrefetchItemContainer container) {
        Logger.debug("#### InnerPrefetchServiceListener onContainerPrefetchComplete this.hash: "
                        + hashCode());
        Logger.debug("#### InnerPrefetchServiceListener onContainerPrefetchComplete arg0.count: "
                        + container.maxItems);
        Logger.debug("#### InnerPrefetchServiceListener onContainerPrefetchComplete arg0.index: "
                        + container.itemCount);
        NotificationBarControl.onContainerEvent(service.context,
                NotificationEvent.CONTAINER_COMPLETE, container);
        service.containerId = container.itemName;
        service.progress = container.maxItems;
        // Unlike onContainerPrefetched, this handler also copies itemCount into state before
        // refreshing.
        service.state = container.itemCount;
        service.refresh();
    }

    @Override
    public void onContainerRemoveMessage(PrefetchItemContainer container,
            String songGuid) {
        Logger.debug("#### InnerPrefetchServiceListener onTrackPrefetchComplete this.hash: "
                        + hashCode());
        Logger.debug("#### - Inside Service onTrackPrefetchComplete arg0.count: "
                        + container.maxItems);
        Logger.debug("#### - Inside Service onTrackPrefetchComplete arg0.index: "
                        + container.itemCount);
        service.containerId = container.itemName;
        service.progress = container.maxItems;
        service.state = container.itemCount;
        NotificationBarControl.onContainerEvent(service.context,
                NotificationEvent.TRACK_COMPLETE, container);
        // After each track completes, a storage check runs instead of a refresh.
        service.checkStorageSpace();
    }

    @Override
    public void onStoreEmptied() {
        Logger.debug("#### InnerPrefetchServiceListener onQueueStart this.hash: "
                        + hashCode());
        Logger.debug("#### InnerPrefetchServiceListener onQueueStart.. ", this);
        // The container argument is null because the event covers the whole store; the counters
        // are cleared but nothing is refreshed.
        NotificationBarControl.onContainerEvent(service.context,
                NotificationEvent.REMOVE_ALL, null);
        service.progress = 0;
        service.state = 0;
    }

    @Override
    public void onQueueStarted() {
        Logger.debug("#### InnerPrefetchServiceListener onNetworkStatusChanged this.hash: "
                        + hashCode());
        Logger.debug("#### InnerPrefetchServiceListener onNetworkStatusChanged.. ",
                        this);
    }

    @Override
    public void onQueueStopped() {
        Logger.debug("#### InnerPrefetchServiceListener onQueueStop this.hash: "
                        + hashCode());
        Logger.debug("#### InnerPrefetchServiceListener onQueueStop.. ", this);
        // The counters are cleared before the QUEUE_STOP notification and the refresh, so both
        // observe an idle service.
        service.progress = 0;
        service.state = 0;
        NotificationBarControl.onContainerEvent(service.context,
                NotificationEvent.QUEUE_STOP, null);
        service.refresh();
    }

}
