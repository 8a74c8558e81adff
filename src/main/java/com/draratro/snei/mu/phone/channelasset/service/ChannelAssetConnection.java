/*
 * Binds the caller to ChannelAssetService and forwards connection events to a
 * ChannelAssetCallback. A non-null binder is wrapped as IChannelAssetService and handed to
 * onConnected, and a lost connection calls onStoreEmptied. Unbinding is only valid after binding,
 * and the same instance serves both so the system can match the connection.
 */
package com.draratro.snei.mu.phone.channelasset.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.draratro.snei.mu.phone.fw.npclientbase.b.TaskLog;

/**
 * Handles service connectivity using ChannelAssetCallback.
 * 
 *
 */
public class ChannelAssetConnection implements ServiceConnection{

	private final ChannelAssetCallback callback;

	public ChannelAssetConnection(ChannelAssetCallback callback){
		this.callback = callback;
	}

	/**
	 * Bind to the channel asset service.
	 */
	public void bind(Context context){
		TaskLog.infoFor(this, "bind channel asset service");
		Intent intent = new Intent(context, ChannelAssetService.class);
		// BIND_AUTO_CREATE creates the service if it is not already running.
		context.bindService(intent, this, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Unbind from service.
	 */
	public void unbind(Context context){
		TaskLog.infoFor(this, "unbind channel asset service");
		context.unbindService(this);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		TaskLog.infoFor(this, "channel asset service is connected (name="+name+")");

		// A null binder reaches no callback; only an error is logged.
		if(binder != null){
			callback.onConnected(IChannelAssetService.Stub.asInterface(binder));
		}else{
			TaskLog.errorFor(this, "service is null");
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		callback.onStoreEmptied();

		TaskLog.infoFor(this, "channel asset service is disconnected (name="+name+")");
	}

}
