/*
 * Static facade that gates and drives offline prefetch through the JNI VigoOperations layer.
 * Activation turns on the device's offline flag, then refreshes the subscription and removes
 * revoked tracks, reporting each step to the registered service. Availability checks run account
 * and entitlement presence, activation and the grace-period arithmetic in getOfflineRemainingDays,
 * and throw a coded runtime exception at the first failure. The connectivity flag is shared static
 * state that setPrefetchMode mirrors into NetworkConfigurator and the JNI layer. Queue start and
 * stop go to whichever PrefetchService was installed with setService, and every caller allows it
 * to be null.
 */
package com.draratro.snei.mu.middleware.soda.impl.prefetch;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaPrefetchServiceRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.DeviceActivationStatus;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.NetworkStatus;
import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil.PrefetchErrorCode;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx.modules;
import com.draratro.snei.mu.middleware.soda.impl.util.SecurePropertiesEditor;
import com.draratro.snei.mu.middleware.soda.impl.util.TimeUtils;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.NetworkConfigurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.NpConfigurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;
import com.draratro.snei.mu.middleware.soda.impl.util.startup.StartupOperation;
import com.draratro.snei.mu.middleware.soda.impl.vigo.VigoHelper;
import com.draratro.snei.mu.middleware.soda.impl.vigo.VigoLoader;
import com.draratro.snei.mu.middleware.soda.impl.vigo.VigoUtil;
import com.draratro.snei.mu.middleware.vigo.exception.VigoException;
import com.draratro.snei.mu.middleware.vigo.exception.VigoNoRightsException;
import com.draratro.snei.mu.middleware.vigo.jni.VigoOperations;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PrefetchManager {
    private static final String TAGC = PrefetchManager.class.getSimpleName();
    private static final String TAGM = modules.PREFETCH.name();

    private static final String LAST_REVOCATION_CHECKTIME = "lastRevocationCheckTime";

    /**
     * Current prefetch mode; only setPrefetchMode changes it, and it compares against this value
     * to skip updates that change nothing.
     */
    private static AtomicBoolean connectivity = new AtomicBoolean(false);

    static {
        // Pushes the initial false into NetworkConfigurator at class load, so both copies agree
        // before any setPrefetchMode call.
        NetworkConfigurator.setConnectivity(connectivity.get());
    }

    /**
     * Installed by setService and read through the synchronized getService; it may be null, so
     * every user checks before calling it.
     */
    private static PrefetchService _service;

    private static String _getAccountId(Context ctx) { return NpConfigurator.getAccountId(); }
    
    /**
     * Each call fetches a fresh subscription from the JNI layer; if the dateExpires key is absent
     * the value stays 0.
     */
    private static long _getDateExpires() {
    	final long result = getSubscription().dateExpires;
    	LogEx.d(TAGM, TAGC, String.format("VigoSub ExpiredDate=%s", TimeUtils.formatGMTTime(result)));
        return result;
    }
    
    private static String _getEntitlementId(Context ctx) { return NpConfigurator.getEntitlementId(); }
    
    /**
     * Fetches a fresh subscription on every call; if the lastSaveDate key is absent the value
     * stays 0.
     */
    private static long _getLastSaveDate() {
    	final long result = getSubscription().lastSaveDate;
    	LogEx.d(TAGM, TAGC, String.format("VigoSub LastSaveDate=%s", TimeUtils.formatGMTTime(result)));
    	return result;
    }

    /**
     * Throws DEVICE_ALREADY_ACTIVATED_ERROR if the device is already offline-enabled. Otherwise it
     * enables the device, refreshes the subscription, fetches and removes revoked tracks, and
     * reports progress after each step. A VigoNoRightsException from any of these steps becomes
     * DEVICE_ACTIVATED_MAX_ERROR, and other native errors are converted.
     */
    public static boolean activateDevice() {
    	final String did = NpConfigurator.getDeviceId();
        try {
            if(VigoOperations.getOfflineEnabled(did)) {
                throw new SodaPrefetchServiceRuntimeException(PrefetchErrorCode.DEVICE_ALREADY_ACTIVATED_ERROR);
            } else {        	
                VigoOperations.setOfflineEnabled(did, true);
                PrefetchService service = PrefetchManager.getService();
                if (service != null) service.onDeviceRegistrationProgress(DeviceActivationStatus.DEVICE_SET_OFFLINE_ENABLE);
                // The return value is unused here; the call is made for its native fetch and the
                // exceptions it raises.
                getSubscription();
                if (service != null) service.onDeviceRegistrationProgress(DeviceActivationStatus.SUBSCRIPTION);
                List revokeTracks = getRevokeTracks();
                if (service != null) service.onDeviceRegistrationProgress(DeviceActivationStatus.REVOKED_TRAKCS_LIST);
                // On the first activation getRevokeTracks returns null, which revokeTracks treats
                // as nothing to do.
                PrefetchManager.revokeTracks(revokeTracks);
                if (service != null) service.onDeviceRegistrationProgress(DeviceActivationStatus.REVOKED_TRAKCS_REMOVED);
                return true;
            }
        } catch(VigoNoRightsException ne) {
        	throw new SodaPrefetchServiceRuntimeException(PrefetchErrorCode.DEVICE_ACTIVATED_MAX_ERROR, ne);
        } catch(VigoException e) {
        	throw VigoUtil.convertException(e);
        }
    }

    /**
     * Acts only when offline is enabled: it disables it and clears the service. It returns false
     * on both paths.
     */
    public static boolean deactivateDevice() {
    	final String did = NpConfigurator.getDeviceId();
        try {
            if (VigoOperations.getOfflineEnabled(NpConfigurator.getDeviceId())){                   
                VigoOperations.setOfflineEnabled(did, false);
                final PrefetchService service = getService();
                if (service != null) {
                	service.clear();
                }
            }
            return false;
        } catch(VigoException e) {
        	throw VigoUtil.convertException(e);
        }        
    }
    
    /**
     * Clears the service first and then the native store, so if the native call fails the service
     * has already been cleared.
     */
    public static void emptyPrefetchStore() {
        try {
            LogEx.d(TAGM, TAGC, String.format("emptyPrefetchStore"));
        	final PrefetchService service = getService();
        	if (service != null) service.clear();
            VigoOperations.emptyPrefetchStore();			
		} catch (VigoException e) {
			throw VigoUtil.convertException(e);
		}
    }
    
    /**
     * Comparison that accepts nulls: it returns false when either argument is null, so two nulls
     * are not equal.
     */
    public static boolean equals(String str1, String str2) {         
    	if(str1 == null ||  str2 == null) return false;
        return str1.equals(str2); 
    } 
    
    /**
     * Wi-Fi and mobile are checked first, so when both are connected the result is
     * WIFI_MOBILE_AVAILABLE. WiMAX is queried only from API level FROYO on and is reported as
     * MOBILE_AVAILABLE when neither Wi-Fi nor mobile is connected.
     */
    public static NetworkStatus getNetworkStatus(Context context) {
        final ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo wiFiNw = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        final NetworkInfo moblieNw = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        final NetworkInfo wMaxNw = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            ? cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX) : null;

        if (wiFiNw != null && wiFiNw.isConnected() && moblieNw != null && moblieNw.isConnected()) {
            return NetworkStatus.WIFI_MOBILE_AVAILABLE;
        } else if (wiFiNw != null && wiFiNw.isConnected()) {
            return NetworkStatus.WIFI_AVAILABLE;
        } else if (moblieNw != null && moblieNw.isConnected()) {
            return NetworkStatus.MOBILE_AVAILABLE;
        } else if (wMaxNw != null && wMaxNw.isConnected()) {
            LogEx.d(TAGM, TAGC, "Detect WIMAX Connection NetworkStatus=MOBILE_AVAILABLE");
            return NetworkStatus.MOBILE_AVAILABLE;
        } else {
            return NetworkStatus.NO_NETWORK_AVAILABLE;
        }
    }
    
    public static int getOfflineRemainingDays() {        	
        // An expiry date in the past fails at once with CONNECTION_GRACE_EXPIRED, before the
        // last-save check runs.
        if(_getDateExpires() - TimeUtils.getCurrentTime() < 0) {
            LogEx.d(TAGM, TAGC, String.format("getOfflineRemainingDays _getDateExpires(ctx)=%s", TimeUtils.formatGMTTime(_getDateExpires())));
            throw new SodaPrefetchServiceRuntimeException(PrefetchErrorCode.CONNECTION_GRACE_EXPIRED);
        }
        // Days left in the 30-day grace period since the last save
        final int ofldrLeft = TimeUtils.toNumOfDays(_getLastSaveDate() - TimeUtils.getCurrentTime()) + 30;
        // Example: if toNumOfDays gives -10 for a save ten days ago, 20 days are left. A result of
        // -35 gives -5, which lies in [-30,-1], so the code throws METERING_GRACE_EXPIRED. A
        // result of -65 gives -35, which is below -30, so it throws CONNECTION_GRACE_EXPIRED. Zero
        // passes and is returned.
        if (ofldrLeft < 0 && ofldrLeft >= -30) {
                LogEx.d(TAGM, TAGC, String.format("getOfflineRemainingDays(METERING_GRACE_EXPIRED) _getLastSaveDate(ctx)=%s", TimeUtils.formatGMTTime(_getLastSaveDate())));
                throw new SodaPrefetchServiceRuntimeException(PrefetchErrorCode.METERING_GRACE_EXPIRED);
        } else if (-30 > ofldrLeft) {
                LogEx.d(TAGM, TAGC, String.format("getOfflineRemainingDays(CONNECTION_GRACE_EXPIRED) _getLastSaveDate(ctx)=%s", TimeUtils.formatGMTTime(_getLastSaveDate())));
                throw new SodaPrefetchServiceRuntimeException(PrefetchErrorCode.CONNECTION_GRACE_EXPIRED);
        }
        LogEx.d(TAGM, TAGC, String.format("getOfflineRemainingDays return=%d",  ofldrLeft));
        return ofldrLeft;
    }
    
    public static boolean getPrefetchMode() {
        LogEx.d(TAGM, TAGC, String.format("getPrefetchMode mode=%b", connectivity.get()));
        return connectivity.get();
    }
    
    /**
     * When no check time is stored (the default 0) it returns null without querying. Each call
     * that gets past the query stores the current time, so the next call asks only for revocations
     * since then. If the query fails, the stored time is left unchanged.
     */
    public static List getRevokeTracks() {
        final SecurePropertiesEditor editor = SecurePropertiesEditor.getInstance(null);
        try {
            final long lastRevocationCheckedTime = editor.getLong(LAST_REVOCATION_CHECKTIME, 0);
            List revTracks = null;
            if(lastRevocationCheckedTime != 0) {
                revTracks = VigoHelper.getRevokedtrackrights(lastRevocationCheckedTime);
            }
            final long checkedTime = TimeUtils.getCurrentTime();
            editor.set(LAST_REVOCATION_CHECKTIME, checkedTime);
            return revTracks;
        } catch (VigoException e) {
            throw VigoUtil.convertException(e);
        }        
    }

    /**
     * Returns the singleton service instance.
     * @return Singleton service instance
     */
    public static synchronized PrefetchService getService() {
        return _service;
    }

    /**
     * Copies only the keys present in the returned ContentValues; absent numeric fields stay 0,
     * and absent strings and allowPlay stay null. When the converted exception is exactly
     * SodaRuntimeException and not a subclass, it is replaced by a parse-failure message;
     * subclasses are rethrown as they are.
     */
    public static VigoSubscription getSubscription() {
        try {
            ContentValues cvs = VigoOperations.getSubscription();
            VigoSubscription vigoSub = new VigoSubscription();
            if (cvs.containsKey(VigoSubscription.CONTENTAUTH)) {
                vigoSub.contentAuth = cvs.getAsString(VigoSubscription.CONTENTAUTH);
            }
            if (cvs.containsKey(VigoSubscription.DATEEXPIRES)) {
                vigoSub.dateExpires = cvs.getAsLong(VigoSubscription.DATEEXPIRES);
            }
            if (cvs.containsKey(VigoSubscription.ALLOWPLAY)){
                vigoSub.allowPlay = cvs.getAsBoolean(VigoSubscription.ALLOWPLAY);
            }
            if (cvs.containsKey(VigoSubscription.DOMAINKEY)) {
                vigoSub.domainKey = cvs.getAsString(VigoSubscription.DOMAINKEY);
            }
            if (cvs.containsKey(VigoSubscription.CHILDRENCREATEDAFTER)) {
                vigoSub.childrenCreatedAfter = cvs.getAsString(VigoSubscription.CHILDRENCREATEDAFTER);
            }
            if (cvs.containsKey(VigoSubscription.LASTSAVEDATE)) {
                vigoSub.lastSaveDate = cvs.getAsLong(VigoSubscription.LASTSAVEDATE);
            }
            return vigoSub;
        } catch (VigoException e) {
        	SodaRuntimeException ne = VigoUtil.convertException(e);
            if (ne.getClass() == SodaRuntimeException.class) {
                throw new SodaRuntimeException( 
                        "getSubscription could not parse server response." );
            }
            throw ne;
        }
    }    

    /**
     * Any exception that is not native, including runtime ones, is reported as NO_RIGHT_ERROR.
     */
    public static boolean isDeviceActivated() {        	
        LogEx.d(TAGM, TAGC, "start isDeviceActivate");
        try {
            LogEx.d(TAGM, TAGC, NpConfigurator.getDeviceId());
	        boolean isDeviceActivated = VigoOperations.getOfflineEnabled(NpConfigurator.getDeviceId());
	        LogEx.d(TAGM, TAGC, String.format("end isDeviceActivate %b", isDeviceActivated));
	        return isDeviceActivated;
        } catch(VigoException e) {
            throw VigoUtil.convertException(e);
        } catch (Exception e) {
        	throw new SodaPrefetchServiceRuntimeException(PrefetchErrorCode.NO_RIGHT_ERROR, "not allowed to call isDeviceActivated()");
        }	
    }
    
    /**
     * Never returns false, because every failing check throws. The checks run in this order:
     * anonymous user, user without subscription, empty or missing account id, empty or missing
     * entitlement id, device activation, then the grace-period check.
     */
    public static boolean isOfflineAvailable(Context ctx) {
        boolean ret = false;
        LogEx.d(TAGM, TAGC, String.format("start isOfflineAvailable"));
        
        if(NpConfigurator.isAnonymousUser()) {
            throw new SodaPrefetchServiceRuntimeException(PrefetchErrorCode.NO_RIGHT_ANONYMOUS_USER_ERROR, "Not available to an anonymous user");
        } else if(NpConfigurator.isNoSubscriptionUser()) {
            throw new SodaPrefetchServiceRuntimeException(PrefetchErrorCode.NO_RIGHT_EXPIRED_USER_ERROR, "Not available to an expired user");
        }
        
        final String accountId = _getAccountId(ctx);
        final String entitlementId = _getEntitlementId(ctx);

        if (accountId == null || accountId.length() == 0) {
            throw new SodaPrefetchServiceRuntimeException(PrefetchErrorCode.NO_ACCOUNTID_ERROR, "accountId is not found");
        } else if (entitlementId == null || entitlementId.length() == 0) {
            throw new SodaPrefetchServiceRuntimeException(PrefetchErrorCode.NO_ENTITLEMENTID_ERROR, "entitlementId is not found");
        } else if(!isDeviceActivated()) {
            throw new SodaPrefetchServiceRuntimeException(PrefetchErrorCode.DEVICE_NOT_ACTIVATED_ERROR, "device is not activated.");
        } else {
            ret = true;
        }
        
        // Called only for the exceptions it may throw; the count of remaining days is discarded.
        getOfflineRemainingDays();
			          
        LogEx.d(TAGM, TAGC, String.format("end isOfflineAvailable ret=%b", ret));
        return ret;            
        
    }
    
    /**
     * Each element is cast to a String array whose first entry is the track id. A null list does
     * nothing, and null ids are skipped. A native failure ends the loop, so later tracks stay
     * unrevoked.
     */
    public static void revokeTracks(List revTracks){
        try {
        	if(revTracks!=null){
                final Iterator i = revTracks.iterator();
                while(i.hasNext()) {
                    String rev[] = (String[]) i.next();            	
                    String trackId = rev[0];
                    if(trackId!=null) {
                        VigoOperations.revokeTrack(trackId);
                    }
                }            	
            }
        } catch (VigoException e) {
        	throw VigoUtil.convertException(e);
		}
    }      

	public static void setPrefetchImages( final int displayWidth, final int displayHeight ) {
		LogEx.d(TAGM, TAGC, "setPrefetchImages" );
		try {
			VigoOperations.setPrefetchImages(displayWidth, displayHeight);
		} catch (VigoException e) {
			throw VigoUtil.convertException(e);
		}
	}
    
    /**
     * Turning prefetch off always stops the queue, even when the mode is already false. Only a
     * real change updates the flag, NetworkConfigurator and, while the native engine runs, the JNI
     * connectivity.
     */
    public static void setPrefetchMode(boolean connectedToLAN) {
        final Boolean connect = connectedToLAN;        
        final Boolean current = connectivity.get();
        if(!connect) {
            LogEx.d(TAGM, TAGC, "setPrefetchMode false, stopQueue..");
            stopQueue();
        }
        if (!connect.equals(current)) {
            // The flag is set before the native call, so if that call fails the flag and
            // NetworkConfigurator already hold the new value.
            connectivity.set(connectedToLAN);
            NetworkConfigurator.setConnectivity(connectedToLAN);
            if (VigoLoader.isVigoRunning()) {
                try {
                	LogEx.d(TAGM, TAGC, "call setConnectivity...");
                    VigoOperations.setConnectivity(connectedToLAN);
                    // Send queued events.
                    if (connectedToLAN && OmnifoneConfigurator.getRegistrationSuccess()) {
                        try {
                            StartupOperation.sendQueuedEvents();
                        } catch (VigoException e) {
                            LogEx.w(TAGM, TAGC, "sendQueuedEvents() failed.", e);
                        }
                    }
                } catch (VigoException e) {
                	throw VigoUtil.convertException(e);
                }
            }
            LogEx.d(TAGM, TAGC, String.format("setPrefetchMode mode=%b", connectivity.get()));
        }
    }

    /**
     * Sets the singleton service instance.
     *
     * @param service singleton service instance
     */
    public static synchronized void setService(PrefetchService service) {
        _service = service;
    }

    public static void startQueue() {
        final PrefetchService service = getService();
        if (service != null) {
            service._startQueue();
        }
    }
    
    /**
     * Queue-stop failures are swallowed, so setPrefetchMode can call this every time the mode is
     * turned off.
     */
    public static void stopQueue() {
        final PrefetchService service = getService();
        if (service != null) {
        	try {
        		service._stopQueue();
        	} catch(SodaPrefetchServiceRuntimeException ignored) {
        	}
        }
    }

	/**
	 * Runs the same refresh sequence as activateDevice, without enabling the device and without
	 * reporting progress.
	 */
	public static void updateOfflineAvailability() {
		getSubscription();
		List revokeTracks = getRevokeTracks();
		PrefetchManager.revokeTracks(revokeTracks);
	}

    /**
     * Plain holder filled by getSubscription; the constants are the ContentValues keys read from
     * the JNI result.
     */
    public static class VigoSubscription {
        public static final String CONTENTAUTH = "contentAuth";
        public static final String DATEEXPIRES = "dateExpires";
        public static final String ALLOWPLAY = "allowPlay";
        public static final String DOMAINKEY = "domainKey";
        public static final String CHILDRENCREATEDAFTER = "childrenCreatedAfter";
        public static final String LASTSAVEDATE = "lastSaveDate";

        public String contentAuth;
        public long dateExpires;
        public Boolean allowPlay;
        public String domainKey;
        public String childrenCreatedAfter;
        public long lastSaveDate;
    }
}
