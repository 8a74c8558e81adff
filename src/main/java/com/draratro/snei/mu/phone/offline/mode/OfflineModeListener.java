/*
 * Callback contract for an offline-mode switch, together with the result codes it reports.
 * OfflineModeTask calls onStart(true) before the background work, onProgress for progress updates
 * and onRequestFinished with the final code. All three come from AsyncTask callbacks, so they run
 * on the main thread.
 */
package com.draratro.snei.mu.phone.offline.mode;

public interface OfflineModeListener {

	/**
	 * 0 means success. The codes from 2000 are either produced by OfflineModeTask.toErrorCode from
	 * prefetch errors or chosen directly by its steps. The task can also report -1 and 4119, which
	 * have no constant here.
	 */
	public interface ResultCode {
		public static final int OK = 0;
		public static final int ERR_ABORT = 2000;
		public static final int ERR_CONNECTION_GRACE_EXPIRED = 2001;
		public static final int ERR_DEVICE_ACTIVATED_MAX = 2002;
		public static final int ERR_DEVICE_ALREADY_ACTIVATED = 2003;
		public static final int ERR_DEVICE_ALREADY_DEACTIVATED = 2004;
		public static final int ERR_DEVICE_NOT_ACTIVATED = 2005;
		public static final int ERR_DEIVCE_NOT_FOUND = 2006;
		public static final int ERR_DEVICE_SYSTEM = 2007;
		public static final int ERR_ENTITLEMENT_FAIL = 2008;
		public static final int ERR_NO_ENTITLEMENT_ID = 2009;
		public static final int ERR_NO_IO = 2010;
		public static final int ERR_NO_RIGHTS = 2011;
		public static final int ERR_NO_SPACE = 2012;
		public static final int ERR_NOT_IMPLEMENTED = 2013;
		public static final int ERR_PARAMETER = 2014;
		public static final int ERR_PROVISION_REQUIRED = 2015;
		public static final int ERR_RESPONSE_EMPTY = 2016;
		public static final int ERR_SERVICE_NOT_CONNECTED = 2017;
		public static final int ERR_UNKNOWN = 2018;
		public static final int ERR_CONTENT_NOT_DOWNLOADED = 2019;
		public static final int ERR_CONTENT_GET_SIZE_FAILED = 2020;
		public static final int ERR_CONTENT_GET_LIST_FAILED = 2021;
		public static final int ERR_MOVE_TO_OFFLINE_STOPPED = 2022;
		public static final int ERR_ONLINE_SWITCH_TOO_OFTEN = 2023;
		public static final int ERR_AIRPLANE_ON = 2024;
		public static final int ERR_QUEUE_STILL_ACTIVE = 2025;
		public static final int ERR_OFFLINE_PRIOR = 2027;
		public static final int MSG_STORAGE_CHECK = 2028;
		public static final int ERR_SERVICE_SERVER = 2029;
		public static final int ERR_NETWORK = 2030;
		public static final int ERR_SSL_VALIDATION = 2031;
		public static final int ERR_SODA_ILLEGAL_MODE_STATE_FAIL = 2032;
		public static final int ERR_SODA_RUNTIME = 2033;
		public static final int ERR_SODA_ILLEGAL_ARGUMENT = 2034;
		public static final int ERR_SYSTEM = 2035;
		public static final int ERR_METERING_GRACE_EXPIRED = 2036;
	}

	void onStart(boolean anyNotice);

	/**
	 * OfflineModeTask passes 0 as total and its first progress value as current.
	 */
	void onProgress(int total, int current);

	/**
	 * OfflineModeTask passes waitUserInput true and dismissDialog false, and it ignores the
	 * returned int.
	 */
	int onRequestFinished(boolean waitUserInput, boolean dismissDialog,
			int resultCode);

}
