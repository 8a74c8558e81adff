/*
 * Holds the enums shared by the prefetch code: states of device activation, network, prefetch
 * items and tasks, plus prefetch error codes. Every enum except NetworkStatus converts to and from
 * an int that is the constant's ordinal. fromCode scans values() and returns null for any int that
 * matches no constant. Because codes follow declaration order, inserting or reordering constants
 * changes the codes of all later constants.
 */
package com.draratro.snei.mu.middleware.soda.api.prefetch;

import com.draratro.snei.mu.middleware.soda.impl.prefetch.PrefetchService;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

/**
 * Utility class which defines Enum and other common stuff for prefetch 
 *
 */
public class PrefetchUtil {
    
    /*
     * Refer to LogEx for more information
     */
    private static final String moduleName = LogEx.modules.PREFETCH.name();
    /**
     * Simple class name of PrefetchService, computed once when PrefetchUtil is initialized.
     */
    private static final String serviceSimpleName = PrefetchService.class.getSimpleName();

    /**
     * Codes run from DEVICE_SET_OFFLINE_ENABLE as 0 to REVOKED_TRAKCS_REMOVED as 3.
     */
    public enum DeviceActivationStatus {
    	DEVICE_SET_OFFLINE_ENABLE,
    	SUBSCRIPTION,
    	REVOKED_TRAKCS_LIST,
    	REVOKED_TRAKCS_REMOVED;

    	/**
    	 * Scans values() in order for the constant whose getCode equals code, so fromCode(2)
    	 * returns REVOKED_TRAKCS_LIST, while 4 or -1 fall through to null.
    	 */
    	public static PrefetchUtil.DeviceActivationStatus fromCode(int code) {
    		PrefetchUtil.DeviceActivationStatus[] statuses = values();
    		int length = statuses.length;

    		for(int i = 0; i < length; ++i) {
    			PrefetchUtil.DeviceActivationStatus val = statuses[i];
    			if(val.getCode() == code) {
    				return val;
    			}
    		}

    		return null;
    	}

    	/**
    	 * The code is the ordinal, so it stays stable only while the declaration order is kept.
    	 */
    	public int getCode() {
    		return this.ordinal();
    	}
    }

    /**
     * Unlike the other enums here, this one has no int code mapping.
     */
    public enum NetworkStatus {
    	WIFI_AVAILABLE,
    	MOBILE_AVAILABLE,
    	WIFI_MOBILE_AVAILABLE,
    	NO_NETWORK_AVAILABLE;

    }

    /**
     * The 33 constants take codes 0 to 32, from SERVICE_NOT_CONNECTED to UNKNOWN_ERROR.
     */
    public enum PrefetchErrorCode {
    	SERVICE_NOT_CONNECTED,
    	NOT_IMPLEMENTED_ERROR,
    	NO_ACCOUNTID_ERROR,
    	NO_ENTITLEMENTID_ERROR,
    	DEVICE_ALREADY_ACTIVATED_ERROR,
    	DEVICE_ACTIVATED_MAX_ERROR,
    	DEVICE_ALREADY_DEACTIVATED_ERROR,
    	DEVICE_NOT_FOUND_ERROR,
    	DEVICE_NOT_ACTIVATED_ERROR,
    	CONNECTION_GRACE_EXPIRED,
    	METERING_GRACE_EXPIRED,
    	NO_RIGHT_ERROR,
    	NO_RIGHT_ANONYMOUS_USER_ERROR,
    	NO_RIGHT_EXPIRED_USER_ERROR,
    	PREFETCH_TRACK_NETWORK_ERROR,
    	PREFETCH_TRACK_HTTP_ERROR,
    	PREFETCH_TRACK_NO_RIGHT_ERROR,
    	PREFETCH_TRACK_ILLEGAL_MODE_STATE_ERROR,
    	PREFETCH_TRACK_SSL_ERROR,
    	PREFETCH_TRACK_STORAGE_ERROR,
    	PREFETCH_TRACK_FATAL_ERROR,
    	PREFETCH_CONTAINER_NETWORK_ERROR,
    	PREFETCH_CONTAINER_HTTP_ERROR,
    	PREFETCH_CONTAINER_NO_RIGHT_ERROR,
    	PREFETCH_CONTAINER_ILLEGAL_MODE_STATE_ERROR,
    	PREFETCH_CONTAINER_SSL_ERROR,
    	PREFETCH_CONTAINER_STORAGE_ERROR,
    	PREFETCH_CONTAINER_FATAL_ERROR,
    	PREFETCH_BUSY,
    	PREFETCH_ERROR_COUNT_MAX,
    	PREFETCH_CONTENT_MAX,
    	ABORT,
    	UNKNOWN_ERROR;

    	public static PrefetchUtil.PrefetchErrorCode fromCode(int code) {
    		PrefetchUtil.PrefetchErrorCode[] codes = values();
    		int length = codes.length;

    		for(int i = 0; i < length; ++i) {
    			PrefetchUtil.PrefetchErrorCode val = codes[i];
    			if(val.getCode() == code) {
    				return val;
    			}
    		}

    		// An out-of-range code such as 33 yields null, not UNKNOWN_ERROR, so callers must
    		// handle null themselves.
    		return null;
    	}

    	public int getCode() {
    		return this.ordinal();
    	}
    }

    /**
     * Codes run from PAUSED as 0 to ERROR as 10, so fromCode(8) gives COMPLETELY_PREFETCHED.
     */
    public enum PrefetchStatus {
    	PAUSED,
    	NOT_AVAILABLE,
    	IN_PROGRESS_PREFETCH,
    	IN_PROGRESS_UNPREFETCH,
    	IN_PROGRESS_UPDATE,
    	QUEUED_FOR_PREFETCHING,
    	QUEUED_FOR_UNPREFETCHING,
    	QUEUED_FOR_UPDATING,
    	COMPLETELY_PREFETCHED,
    	PARTIALLY_PREFETCHED,
    	ERROR;

    	public static PrefetchUtil.PrefetchStatus fromCode(int code) {
    		PrefetchUtil.PrefetchStatus[] statuses = values();
    		int length = statuses.length;

    		for(int i = 0; i < length; ++i) {
    			PrefetchUtil.PrefetchStatus val = statuses[i];
    			if(val.getCode() == code) {
    				return val;
    			}
    		}

    		return null;
    	}

    	public int getCode() {
    		return this.ordinal();
    	}
    }

    /**
     * TaskStatus enumerated states.
     */
    public enum TaskStatus {
    	/**
    	 * Codes run from QUEUED as 0 to ERROR as 9, with FINISHED as 6.
    	 */
    	QUEUED, PREFETCHING_METADATA, PREFETCHING_TRACK, UNPREFETCHING_METADATA, UNPREFETCHING_TRACK, UPDATING, FINISHED, PARTIALLY_FINISHED, NO_TRACKS, ERROR;

    	public static PrefetchUtil.TaskStatus fromCode(int code) {
    		PrefetchUtil.TaskStatus[] statuses = values();
    		int length = statuses.length;

    		for(int i = 0; i < length; ++i) {
    			PrefetchUtil.TaskStatus val = statuses[i];
    			if(val.getCode() == code) {
    				return val;
    			}
    		}

    		return null;
    	}

    	public int getCode() {
    		return this.ordinal();
    	}
    }
}
