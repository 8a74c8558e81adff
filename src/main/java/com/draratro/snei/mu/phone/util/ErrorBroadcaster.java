package com.draratro.snei.mu.phone.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.fw.license.LicenseException;
import com.draratro.snei.mu.phone.np.reasoncode.AccountErrorCode;

import java.util.concurrent.CountDownLatch;

/**
 * Used to broadcast background errors so they can be shown
 * as dialogs.
 *
 */
public class ErrorBroadcaster {
	
	/**
	 * Send an error broadcast for the given dialog id.
	 * 
	 * @param context - context
	 * @param dialogId - id used to identify an alert
	 * dialog in the resource bundle
	 * @param callFromStartup - true when called from the startup activity
	 */
	public static void sendErrorBroadcast(Context context, int dialogId, boolean callFromStartup){
		// All senders use the same BACKGROUND_ERROR action. Receivers tell them apart by the
		// dialog_id, no_license and ticket_error extras.
		Intent intent = new Intent("com.draratro.snei.mu.phone.action.BACKGROUND_ERROR");
		intent.putExtra("dialog_id", dialogId);
		intent.putExtra("call_from_startup", callFromStartup);
		
		if(context != null){
			context.sendBroadcast(intent);
		}
	}
	
	/**
	 * Send a no license error broadcast.
	 * 
	 * @param context - context
	 * @param licenseException - {@link LicenseException} that was received
	 * @param callFromStartup - true when called from the startup activity
	 */
	public static void sendNoLicenseBroadcast(Context context, LicenseException licenseException,
	        boolean callFromStartup){
		Intent intent = new Intent("com.draratro.snei.mu.phone.action.BACKGROUND_ERROR");
		// License errors use dialog id -1 and carry the exception itself as error_message.
		intent.putExtra("dialog_id", -1);
		intent.putExtra("call_from_startup", callFromStartup);
		intent.putExtra("no_license", true);
		intent.putExtra("error_message", licenseException);
		
		if(context != null){
			context.sendBroadcast(intent);
		}
	}
	
	
	public static void sendTicketErrorBroadcast(Context context, AccountErrorCode error,boolean callFromStartup){
		Intent intent = new Intent("com.draratro.snei.mu.phone.action.BACKGROUND_ERROR");
		// Ticket errors carry no dialog_id extra.
		intent.putExtra("ticket_error",error);
		intent.putExtra("call_from_startup", callFromStartup);
		
		if(context != null){
			context.sendBroadcast(intent);
		}
	}
	
	/**
	 * Send an error broadcast and wait until a
	 * "com.draratro.snei.mu.phone.action.NOTIFY_ERROR_CONSUMED" broadcast
	 * is received before returning.
	 * 
	 * @param context - context
	 * @param dialogId - id used to identify an alert
	 * dialog in the resource bundle
	 * @param callFromStartup - true when called from the startup activity
	 */
	public static void sendErrorBroadcastAndWait(Context context, int dialogId, boolean callFromStartup){		
		Intent intent = new Intent("com.draratro.snei.mu.phone.action.BACKGROUND_ERROR");
		intent.putExtra("dialog_id", dialogId);
		intent.putExtra("call_from_startup", callFromStartup);

		// Blocks the caller until NOTIFY_ERROR_CONSUMED arrives. The receiver runs on the main
		// thread, so this must not be called from the main thread.
		CountDownLatch latch = new CountDownLatch(1);
		LatchReceiver receiver = new LatchReceiver(latch);
			
		if(context != null){
			// Registered before the error goes out, so a notice sent as soon as the error is
			// consumed is not missed. The receiver is unregistered in the finally block, whether
			// the wait ends normally or by interrupt.
			context.registerReceiver(receiver, new IntentFilter("com.draratro.snei.mu.phone.action.NOTIFY_ERROR_CONSUMED"));
			
			context.sendBroadcast(intent);
		}

		try{
			latch.await();
		} catch (InterruptedException e) {
			// An interrupt ends the wait early and the method returns normally.
			Logger.debug("interrupted waiting for alert dialog"); 
		}
		finally{
			if(context != null){
				context.unregisterReceiver(receiver);
			}
		}
	}
}
