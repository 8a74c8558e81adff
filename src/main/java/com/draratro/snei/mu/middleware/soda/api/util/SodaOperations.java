package com.draratro.snei.mu.middleware.soda.api.util;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.util.SharedPreferencesManager;
import com.draratro.snei.mu.middleware.soda.impl.util.SharedPreferencesManager.KEYS;
import com.draratro.snei.mu.middleware.soda.impl.util.startup.StartupOperation;

/**
 * 
 * Entry points for registration and content quality settings.
 */
public class SodaOperations {

	private static final String moduleName = LogEx.modules.STARTUP.name();
	private static final String className = SodaOperations.class.getSimpleName();

	private static final Object lock = new Object();

	/**
	 * Holds the registration currently running, or null when none is. Swapped only under lock.
	 */
	private static volatile StartupOperation startupOperation = null;

	/**
	 * Quality of the streamed content, stored by its ordinal.
	 */
	public enum ContentQuality {
		NORMAL,
		HIGH
	}

	/**
	 * Reads back the ordinal written by setContentQuality. A stored value outside 0..1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static ContentQuality getContentQuality(Context context) {
		SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
		long index = sharedPreferencesManager.getLong(KEYS.CONTENT_QUALITY);
		return ContentQuality.values()[(int) index];
	}

	/**
	 * Registers the customer, aborting any registration that is still running.
	 * 
	 * @param context
	 * @param bundle
	 * @param listener
	 * @param force
	 */
	public static void registerInternal(Context context, ContentValues bundle, RegistrationProgressListener listener, boolean force) {
		Log.d("SODA", "Library Version=" + SodaVersion.getVersion());

		// The lock covers only the swap, so a later call can abort this registration while it
		// runs.
		StartupOperation operation;
		synchronized (lock) {
			if (startupOperation != null) {
				startupOperation.abort();
			}

			operation = new StartupOperation();
			startupOperation = operation;
		}

		// Runs outside the lock; a call made meanwhile aborts this operation through the shared
		// field.
		operation.registerCustomer(context, bundle, listener, force);

		// Clears the field once registration returns, unless a later call has replaced it, so the
		// next call has nothing to abort.
		synchronized (lock) {
			if (startupOperation == operation) {
				startupOperation = null;
			}
		}
	}

	/**
	 * Registers the customer without forcing.
	 * 
	 * @param context
	 * @param bundle
	 * @param listener
	 */
	public static void register(Context context, ContentValues bundle, RegistrationProgressListener listener) {
		// force is always false here.
		registerInternal(context, bundle, listener, false);
	}

	/**
	 * Registers anonymously, aborting any registration that is still running.
	 * 
	 * @param context
	 * @param bundle List of pairs of registration fields and their values
	 */
	public static synchronized void registerAnonymously(Context context, ContentValues bundle, RegistrationProgressListener listener) {

		StartupOperation operation;
		synchronized (lock) {
			if (startupOperation != null) {

				startupOperation.abort();
			}

			operation = new StartupOperation();
			startupOperation = operation;
		}

		operation.registerAnonymous(context, bundle, listener);

		synchronized (lock) {

			if (startupOperation == operation) {
				startupOperation = null;
			}
		}
	}

	/**
	 * 
	 * Stores the expected quality of the streamed content.
	 * 
	 * @param context
	 * @param quality
	 */
	public static void setContentQuality(Context context, ContentQuality quality) {
		SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
		// Stored by position, e.g. HIGH as 1. Reordering the enum changes what stored values mean.
		sharedPreferencesManager.set(KEYS.CONTENT_QUALITY, quality.ordinal());
	}

	public interface RegistrationParams {
	}

	/**
	 * Receives the process and the progress of a registration.
	 * 
	 */
	public interface RegistrationProgressListener {
		/**
		 * Indicates a progress value
		 * 
		 * @param process
		 * @param index this is the step index in the process
		 * @param percentage
		 */
		public void onProgress(Process process, int index, int percentage);

		/**
		 * Notifies the end of a step of the process
		 * 
		 * @param process
		 * @param index this is the step index in the process
		 * @param numberOfOperations
		 */
		public void onStepCompleted(Process process, int index, int numberOfOperations);

		/**
		 * Steps of the registration process
		 */
		public enum Process {
			WARP_REGISTRATION,

			AAC_ACTIVATION,

			PLAYER_INITIALIZATION,

			DRM_REGISTRATION,

			REVOKE_TRACKS,

			UPDATE_LICENSE
		}
	}
}
