/*
 * Adapts incoming service-interface calls onto the owning ChannelAssetService, sharing its
 * listener set and updating flag.
 */
package com.draratro.snei.mu.phone.channelasset.service;

import com.draratro.snei.mu.phone.channelasset.update.ScreenDensity;

/**
 * Binder implementation for ChannelAssetService.
 * This AIDL mechanism is used to easily create service stubs.
 * 
 *
 */
class ChannelAssetBinder extends IChannelAssetService.Stub {
	final ChannelAssetService service;

	ChannelAssetBinder(ChannelAssetService service){
		this.service = service;
	}

	@Override
	public void addListener(IChannelAssetServiceListener listener) {
		service.listeners.add(listener);
	}

	@Override
	public void removeListener(IChannelAssetServiceListener listener) {
		service.listeners.remove(listener);
	}

	@Override
	public void update(String id, int resolution) {
		// A running update is redirected to the new id and density; otherwise startUpdate queues a
		// start intent and sets the flag.
		if(service.updating){
			service.updater.switchChannel(id, ScreenDensity.fromIndex(resolution));
		}else{
			service.startUpdate(id, resolution);
		}
	}

	@Override
	public void cancel() {
		service.updater.cancelRequest();
	}
}
