/*
 * Wraps the Android DrmManagerClient as a process-wide singleton that builds action-token
 * requests, checks the returned DrmInfo, and submits it for processing, blocking until a listener
 * callback reports the outcome. getInstance loads the native library, writes a proxy asset and a
 * CA certificate bundle under the app data directory's nphome/etc, and then creates the client;
 * release drops it, so the next getInstance repeats all of that setup. Each public action runs
 * acquireDrmInfo, then checkResult, then processDrmInfo in that order. processDrmInfo and the
 * three listener methods share mSyncObj, mProcessDrmInfoFinished and mProcessDrmInfoResponse to
 * pass the callback result back to the waiting caller. Failures surface as DrmException or its
 * subclasses, carrying reason and error codes parsed from attributes where they are present.
 */
package com.draratro.snei.mu.middleware.soda.impl.drm;

import android.content.ContentValues;
import android.content.Context;

import android.drm.DrmErrorEvent;
import android.drm.DrmEvent;
import android.drm.DrmInfo;
import android.drm.DrmInfoEvent;
import android.drm.DrmInfoRequest;
import android.drm.DrmRights;
import android.drm.DrmUtils;
import android.drm.DrmManagerClient;
import android.drm.DrmManagerClient.OnErrorListener;
import android.drm.DrmManagerClient.OnEventListener;
import android.drm.DrmManagerClient.OnInfoListener;
import com.draratro.snei.mu.middleware.soda.impl.net.KeyStoreUtils;
import com.draratro.snei.mu.middleware.soda.impl.util.FileUtils;

import java.io.IOException;
import java.util.Date;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

/**
 * Helper class for DRM API.<br>
 * This class provide necessary operations in DRM.
 * <ul>
 * <li><code>getInstance</code> load native libraries and setup data directory.
 * <li><code>release</code> needs to be called when DRM is no longer used. This
 * releases the DRM client.
 * </ul>
 */
public class DrmClientHelper implements OnErrorListener, OnEventListener, OnInfoListener {
    private static final String TAG = DrmClientHelper.class.getSimpleName();
    /**
     * Marlin request content type. Used for personalization.
     */
    private static final String CONTENT_TYPE_PER = "application/x-mln-personalization";

    /**
     * Marlin request content type. Used for other than personalization.
     */
    private static final String CONTENT_TYPE_AT = "application/x-www-form-urlencoded";

    /**
     * Marlin user agent string. Used for personalization.
     */
    private static final String USER_AGENT_PER = "PSN/Personalization";
    /**
     * Marlin user agent string. Used for other than personalization.
     */
    private static final String USER_AGENT_AT = "PSN/ActionTokenAcquisition";
    /**
     * Sent as the MarlinServerAddress attribute in personalization, subscription and user
     * requests; the UPDATE_TT and DELETE_LINK requests do not carry it.
     */
    private static final String MARLIN_DRM_SERVER = "drm-server.example";

    /**
     * Value of the AT-Type attribute: subscription-bound for the three subscription modes,
     * user-bound for USER_REG and USER_DEREG.
     */
    private static final String SUBSCRIPTION_BOUND = "subscription-bound";
    private static final String USER_BOUND = "user-bound";

    /**
     * Sent as the per-version header for personalization and as the action-token version header
     * for subscription and user requests.
     */
    private static final String VERSION = "2.0";
    
    /**
     * Content value key for DRM protected content package. expiry time.
     */
    public static final String CONTENT_VALUE_KEY_LICENSE_EXPIRY_TIME = "license_expiry_time";

    /**
     * Content value key for DRM protected content package. Start time.
     */
    public static final String CONTENT_VALUE_KEY_LICENSE_START_TIME = "license_start_time";

    /**
     * Content value key for extended metadata.
     */
    public static final String CONTENT_VALUE_KEY_EXTENDED_METADATA = "extended_metadata";


    /**
     * Extended metadata key for content expiry time.
     */
    public static final String EXTENDED_METADATA_KEY_EXPIRY_TIME = "Play: Expiry time after purchase";

    /**
     * Extended metadata key for trusted current time.
     */
    public static final String EXTENDED_METADATA_KEY_TRUSTED_CURRENT_TIME = "Play: Trusted Current Time";

    
    /**
     * Created in the constructor with this object registered for error, event and info callbacks,
     * and released only through release().
     */
    private final DrmManagerClient mClient;
    
    // to synchronize processDrmInfo call
    private boolean mProcessDrmInfoFinished = false;
    /**
     * Guards mProcessDrmInfoFinished and mProcessDrmInfoResponse; each listener sets the flag
     * under this lock and calls notifyAll to wake the thread waiting in waitProcessDrmInfoDone.
     */
    private final Object mSyncObj = new Object();
    /**
     * Replaced with a fresh object at the start of each processDrmInfo and never cleared
     * afterwards, so a callback that arrives after a call has finished writes into the previous
     * call's response.
     */
    private ProcessDrmInfoResponse mProcessDrmInfoResponse = null;

    /*
     * The singleton instance of this class
     */
    private static DrmClientHelper mInstance = null;

    /**
     * Registering this instance for all three listener types is what lets processDrmInfo learn its
     * outcome, because every callback sets the finished flag that the waiter polls.
     */
    private DrmClientHelper(final Context context) {
        mClient = new DrmManagerClient(context);
        mClient.setOnErrorListener(this);
        mClient.setOnEventListener(this);
        mClient.setOnInfoListener(this);
    }
    
    /**
     * Copies the single asset "proxy" into nphome/etc. The copy result is ignored, so a missing
     * asset does not stop getInstance from creating the client.
     */
    private static void copyAssets(Context context) {
        final String destDir = getNpHomeDir(context) + "/etc";
        final String[] filenames = new String[] {"proxy",} ;
        
        for(final String filename : filenames) {
            if(! FileUtils.copyAssetFile(context, filename, destDir)) {
                // copy failure is ignored
            }
        }
    }

    /**
     * Concatenates the PEM text of each listed key id into one cacert.crt file. Ids with no
     * certificate (null) are skipped, so the file can be empty, and a write failure is only
     * logged.
     */
    private static void copyCerts(final Context context) {
        final String destPath = getNpHomeDir(context) + "/etc";
        final String[] certIds = new String[] {"mdsprod", "dnasroot5",} ;
        
        final StringBuilder sb = new  StringBuilder();
        for(final String keyIds : certIds) {
            String certPem = KeyStoreUtils.getCertificatePem(context, keyIds);
            if(certPem != null) {
                sb.append(certPem);
            }            
        }
        try {
            FileUtils.writeToFile(destPath + "/cacert.crt", sb.toString().getBytes("ASCII"));
        } catch (IOException e) {
        	Log.w(TAG, "failed to copy certificate file.");
        }
    }

    /**
     * System.loadLibrary throws UnsatisfiedLinkError if the library cannot be found; nothing here
     * catches it, so getInstance fails and mInstance stays null.
     */
    public static void loadLibraries() {
        Log.d(TAG, "loadLibraries()");
        System.loadLibrary("appdmc");
        Log.d(TAG, "libraries loaded.");
    }

    /**
     * For example, a dataDir of /data/data/app gives /data/data/app/nphome; copyAssets and
     * copyCerts both write into its etc subdirectory.
     */
    public static String getNpHomeDir(Context context) {
        return "" + context.getApplicationInfo().dataDir + "/nphome";
    }

    /**
     * Obtains the singleton instance. If necessary, do necessary initialization.
     * @param context Specify application context. Not null.
     * @return instance of this class.
     */
    public static DrmClientHelper getInstance(Context context) {
        // The class lock makes concurrent first calls run the one-time setup only once, and the
        // order matters: the library and files are in place before the client is constructed.
        synchronized (DrmClientHelper.class) {
            if(mInstance == null) {
                loadLibraries();
                copyAssets(context);
                copyCerts(context);
                mInstance = new DrmClientHelper(context);
            }
        }
        return mInstance;
    }

    /**
     * Release this instance. You need to obtain the instance again to re-use after calling this method.
     */
    public static void release() {
        // Takes the same lock as getInstance. After this runs, the next getInstance repeats the
        // full setup, including the file copies, and builds a new client.
        synchronized (DrmClientHelper.class) {
            if(mInstance != null) {
                if(mInstance.mClient != null) {
                    mInstance.mClient.release();
                }
                mInstance = null;
            }
        }
    }

    /**
     * Resets the flag and response, submits the info, then waits for a callback. Because mSyncObj
     * is held while submitting, a callback from another thread blocks until wait() releases the
     * lock, so an early notification is not lost.
     */
    private void processDrmInfo(DrmInfo drmInfo) throws DrmException, InterruptedException {
        
        synchronized(mSyncObj) {
            try {
                mProcessDrmInfoFinished = false;
                mProcessDrmInfoResponse = new ProcessDrmInfoResponse();
                
                // A nonzero status means the client rejected the submission, so no callback is
                // awaited.
                int ret =  mClient.processDrmInfo(drmInfo);
                if(ret != 0) {
                    throw new DrmException("processDrmInfo() failed. " + ret);
                }
                // Blocks with no timeout until a listener sets the flag; an interrupt propagates
                // as InterruptedException.
                waitProcessDrmInfoDone();

                if(mProcessDrmInfoResponse == null) {
                    throw new DrmException("unexpected. Response is null.");
                }
                // onEvent and onInfo mark success; onError marks failure and stores the event,
                // which toDrmException turns into a typed exception.
                if(!mProcessDrmInfoResponse.mSucceess) {
                    if(mProcessDrmInfoResponse.mErrorEvent == null) {
                        throw new DrmException("processDrmInfo() failed, but no ErrorEvent received.");                     
                    } else {
                        throw toDrmException(mProcessDrmInfoResponse.mErrorEvent, "");
                    }
                }
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException from the client, for example on an invalid DrmInfo,
                // is rethrown as a checked DrmException.
                throw new DrmException(e);    
            }
        }
    }
    /**
     * The while loop re-checks the flag after every wakeup, so a spurious wakeup does not end the
     * wait. Entering mSyncObj again from processDrmInfo is allowed because Java monitors are
     * reentrant.
     */
    private void waitProcessDrmInfoDone() throws InterruptedException {
        synchronized(mSyncObj) {
            while(!mProcessDrmInfoFinished) {
                mSyncObj.wait();
            }
        }
    }

    /**
     * Builds a request whose info type comes from mode.getRequest(), using a fixed action-token
     * MIME type and mode-specific attributes. For example, SUBSCRIPTION_RENEW uses type 1 with
     * linkonly "true", SUBSCRIPTION_REG uses type 1 with "false", and SUBSCRIPTION_DEREG uses type
     * 2 with "false".
     */
    private DrmInfo acquireDrmInfo(AcquireDrmMode mode, String loginId, String accountId, String password, String subscriptionId) throws DrmException {
        DrmInfoRequest drmInfoRequest = null;

        switch(mode) {
        case PERSONALIZATION:
            // Personalization sends only the login and password; the accountId and subscriptionId
            // parameters are not used.
            drmInfoRequest = new DrmInfoRequest(mode.getRequest(), "application/vnd.marlin.drm.actiontoken+xml");
            drmInfoRequest.put("X-Mln-Per-Version", VERSION);
            drmInfoRequest.put("Content-Type", CONTENT_TYPE_PER);
            drmInfoRequest.put("User-Agent", USER_AGENT_PER);
            drmInfoRequest.put("X-UC-LoginId", loginId);
            drmInfoRequest.put("X-UC-Password", password);
            drmInfoRequest.put("MarlinServerAddress", MARLIN_DRM_SERVER);
            break;
        case SUBSCRIPTION_REG:
        case SUBSCRIPTION_DEREG:
        case SUBSCRIPTION_RENEW:
            // The subscription id is sent under both entitlementid and subscription_id, together
            // with the account id and credentials.
            drmInfoRequest = new DrmInfoRequest(mode.getRequest(), "application/vnd.marlin.drm.actiontoken+xml");
            drmInfoRequest.put("Content-Type", CONTENT_TYPE_AT);
            drmInfoRequest.put("User-Agent", USER_AGENT_AT);
            drmInfoRequest.put("AT-Type", SUBSCRIPTION_BOUND);
            drmInfoRequest.put("entitlementid", subscriptionId);
            drmInfoRequest.put("linkonly", String.valueOf(mode == AcquireDrmMode.SUBSCRIPTION_RENEW));
            drmInfoRequest.put("subscription_id", subscriptionId);
            drmInfoRequest.put("account_id", accountId);
            drmInfoRequest.put("X-Mln-ATAcq-Version", VERSION);
            drmInfoRequest.put("X-UC-LoginId", loginId);
            drmInfoRequest.put("X-UC-Password", password);
            drmInfoRequest.put("MarlinServerAddress", MARLIN_DRM_SERVER);
            break;
        case USER_REG:
        case USER_DEREG:
            // User-bound requests carry no subscription attributes, so the subscriptionId passed
            // by userRegistration and userDeregistration is ignored.
            drmInfoRequest = new DrmInfoRequest(mode.getRequest(), "application/vnd.marlin.drm.actiontoken+xml");
            drmInfoRequest.put("Content-Type", CONTENT_TYPE_AT);
            drmInfoRequest.put("User-Agent", USER_AGENT_AT);
            drmInfoRequest.put("AT-Type", USER_BOUND);
            drmInfoRequest.put("account_id", accountId);
            drmInfoRequest.put("X-Mln-ATAcq-Version", VERSION);
            drmInfoRequest.put("X-UC-LoginId", loginId);
            drmInfoRequest.put("X-UC-Password", password);
            drmInfoRequest.put("MarlinServerAddress", MARLIN_DRM_SERVER);
            break;
        case UPDATE_TT:
            // Only a flag is sent here, with no credentials, so callers may pass null for every
            // string.
            drmInfoRequest = new DrmInfoRequest(mode.getRequest(), "application/vnd.marlin.drm.actiontoken+xml");
            drmInfoRequest.put("UpdateTTOnly", "true");
            break;
        case DELETE_LINK:
            drmInfoRequest = new DrmInfoRequest(mode.getRequest(), "application/vnd.marlin.drm.actiontoken+xml");
            drmInfoRequest.put("DeleteAllLinks", "true");
            break;
        // PASSTHRU is rejected before any client call is made.
        case PASSTHRU:
            throw new DrmException("not supported.");

        // Reached by LICENSE, which has no case of its own.
        default:
            throw new DrmException("unsupported mode. " + mode);
        } // switch(mode)

        DrmInfo drmInfo = null;
        try {
            // Both an IllegalArgumentException and a null result become DrmException, so callers
            // always receive a non-null DrmInfo.
            drmInfo = mClient.acquireDrmInfo(drmInfoRequest);
        } catch(IllegalArgumentException e) {
            throw new DrmException(e);
        }
        if(drmInfo == null) {
            throw new DrmException("acquireDrmInfo() returned null");
        }
        return drmInfo;
    }

    /**
     * Any result other than exactly "Success", including a missing attribute, counts as failure.
     * Codes stay -1 when absent: a missing NT-Error makes Integer.valueOf(null) throw, and a
     * missing Mln-ATAcq-Error makes startsWith throw, and both are caught.
     */
    private void checkResult(DrmInfo drmInfo) throws DrmException {
        String result = (String) drmInfo.get("ATAcq-Result");

        if(!"Success".equals(result)) {     
            int ntError = -1;
            int mlnReason = -1;
            
            // Parse NT-Error.
            try {
                String ntErrorStr = (String) drmInfo.get("NT-Error");
                ntError = parseNtError(ntErrorStr);
            } catch(Exception e) {
                // failed to parse...
                Log.d(TAG, "failed to parse ");
            }
            
            // Parse Mln-ATAcq-Error.
            try {
                String sMlnATAcqError = (String) drmInfo.get("Mln-ATAcq-Error");
                mlnReason = parseMlnATAcqError(sMlnATAcqError);
            } catch(Exception e) {
                Log.w(TAG, "failed to parse error code." + e);
            } 
            
            throw new DrmException("error DrmInfo ATAcq-Result = " + result, mlnReason, ntError);
        }
    }

    /**
     * Expects "reason=<int>": "reason=5" gives 5, "code=5" throws IllegalArgumentException, and
     * "reason=x" throws NumberFormatException. Callers catch these and keep -1.
     */
    private static int parseMlnATAcqError(String mlnATAcqErrorStr) {
        // reason=0
        final String RESON_PREFIX = "reason=";
        if(! mlnATAcqErrorStr.startsWith(RESON_PREFIX)) {
            throw new IllegalArgumentException("invalid format");
        }
        return Integer.valueOf(mlnATAcqErrorStr.substring(RESON_PREFIX.length()));
    }

    /**
     * A null or non-numeric string throws NumberFormatException, which callers catch.
     */
    private static int parseNtError(String ntErrorStr) {
        return Integer.valueOf(ntErrorStr);
    }


    /**
     * A status of 0 returns quietly and any other value throws. saveRights calls this only when
     * the status is nonzero, so there it always throws.
     */
    static private void throwException(final String errorMessage, final int requestStatus) throws DrmException {
        if(requestStatus == 0) {
            return;
        }
        throw new DrmException(errorMessage);    
    }

    /**
     * checkResult runs before processDrmInfo, so an info whose server result is not Success is
     * never submitted.
     */
    public void subscriptionRegistration(String loginId, String accountId, String password, String subscriptionId) throws DrmException, InterruptedException {
        DrmInfo drmInfo = acquireDrmInfo(AcquireDrmMode.SUBSCRIPTION_REG, loginId, accountId, password, subscriptionId);
        checkResult(drmInfo);
        processDrmInfo(drmInfo);
    }

    public void subscriptionDeregistration(String loginId, String accountId, String password, String subscriptionId) throws DrmException, InterruptedException {
        DrmInfo drmInfo = acquireDrmInfo(AcquireDrmMode.SUBSCRIPTION_DEREG, loginId, accountId, password, subscriptionId);
        checkResult(drmInfo);
        processDrmInfo(drmInfo);
    }

    /**
     * Executes deleteAllLinks()
     * @throws DrmException 
     */
    public void deleteAllLinks() throws DrmException, InterruptedException {
        // Null arguments are acceptable because the DELETE_LINK request puts no credential
        // attributes.
        DrmInfo drmInfo = acquireDrmInfo(AcquireDrmMode.DELETE_LINK, null, null, null, null);
        checkResult(drmInfo);
        processDrmInfo(drmInfo);
    }

    /**
     * Update trust time. 
     */
    public void updateTT() throws DrmException, InterruptedException {
        DrmInfo drmInfo = acquireDrmInfo(AcquireDrmMode.UPDATE_TT, null, null, null, null);
        checkResult(drmInfo);
        processDrmInfo(drmInfo);
    }

    public void personalization(String loginId, String password) throws DrmException, InterruptedException {
        DrmInfo drmInfo = acquireDrmInfo(AcquireDrmMode.PERSONALIZATION, loginId, null, password, null);
        checkResult(drmInfo);
        processDrmInfo(drmInfo);        
    }

    /**
     * Saves DRM rights with the mime type "application/vnd.marlin.drm".
     * @throws DrmException
     * @throws IOException
     */
    public void saveRights(String rights, String mime, String contentId, String urlStr, String certStr) throws DrmException, IOException {
        DrmRights drmRights = new DrmRights(rights, "application/vnd.marlin.drm", contentId, urlStr);
        int err = mClient.saveRights(drmRights, mime, certStr);

        // A nonzero status from the client is logged and then turned into a DrmException by
        // throwException.
        if(err != 0) {
            Log.w(TAG, "saveRights returned " + err);
            throwException("saveRights failed. ", err);
        }
    }
    
    /**
     * Gets expiry date for specified content ID.
     * @param contentId the content ID
     * @return the read expiry time. <code>null</code> if rights not found.
     * @see #getConstraints(String, String)
     */
    public Date getExpiryDate(String contentId) {
        // Passes no URI, so the lookup key is contentId + ".eid". Returns null when no constraints
        // are found.
        ContentValues values = getConstraints(null, contentId);
        return values != null ? new Date(values.getAsLong(DrmClientHelper.CONTENT_VALUE_KEY_LICENSE_EXPIRY_TIME).longValue()) : null;
    }

    
    /**
     * Builds the key as uri + newline + contentId + ".eid" when the URI is non-empty, for example
     * "u" and "c" give "u\nc.eid"; otherwise the key is contentId + ".eid", which is "null.eid"
     * for a null id. Action 1 is DrmStore.Action.PLAY.
     */
    public ContentValues getConstraints(final String uriString, final String contentId) {
        // most of the conversion from "content-ID" to "key-ID" is done here.
        final String keyIdExtension = ".eid";
        
        String key = contentId;

        if(uriString != null && uriString.length() > 0) {
            key = uriString + "\n" + (contentId == null ? "" : contentId);
        }
        
        key = key + keyIdExtension;
        
        return mClient.getConstraints(key, 1);
    }
    
    /**
     * Appends ".cid" and returns the client's status code unchanged; this method does not throw on
     * failure.
     */
    public int removeRights(String contentId) {
        final String cidExtension = ".cid";
        
        Log.d(TAG, "removeRights() contentId=" + contentId);
        
        return mClient.removeRights(contentId + cidExtension);
    }
    
    /**
     * Get date from the values map of {@link ContentValues}.
     * @param values Handling data.
     * @param key The key for target value.
     * @return If is none or not valid, it returns null.
     */
    public static Date getDateFromContentValues(final ContentValues values, final String key) {
        // getAsLong returns null when the key is absent or its value cannot be converted, giving a
        // null Date.
        final Long value = values.getAsLong(key);
        return (value == null) ? null : new Date(value.longValue());
    }
    
    /**
     * An absent key yields null, and Long.valueOf(null) throws NumberFormatException, which
     * becomes a null Date; a value of "1000" gives one second after the epoch.
     */
    public static Date getDateFromExtendedMetadata(final byte[] metadata, final String key) {
        final String value = DrmUtils.getExtendedMetadataParser(metadata).get(key);
        
        Date date = null;
        
        try {
            date = new Date(Long.valueOf(value));
        } catch(NumberFormatException e) {
            date = null;
        }
        
        return date;
    }
    
    /**
     * Codes default to -1 and the HTTP status defaults to 0 when an attribute is missing or
     * unparsable. An event of type 2005 yields DrmNoInternetConnectionException; otherwise HTTP
     * status 503 yields DrmServerMaintenanceException; anything else yields DrmException with the
     * parsed codes.
     */
    private static DrmException toDrmException(final DrmErrorEvent drmErrorEvent, String messageHeader) {
        int ntError = -1;
        int mlnReason = -1;  // Mln-ATAcq-Error
        int mlnHttpStatus = 0;  // Mln-HTTP-Status
        
        // Parse NT-Error.
        try {
            ntError = parseNtError((String) drmErrorEvent.getAttribute("NT-Error"));
            String soapFault = (String) drmErrorEvent.getAttribute("NT-Soap-Fault");
        } catch(Exception e) {
            // failed to parse...
            Log.d(TAG, "failed to parse NT-Error");
        }
        
        // Parse Mln-ATAcq-Error.
        try {
            mlnReason = parseMlnATAcqError((String) drmErrorEvent.getAttribute("Mln-ATAcq-Error"));
            String consoleNum = (String) drmErrorEvent.getAttribute("Mln-Console-Num");
        } catch(Exception e) {
            Log.d(TAG, "failed to parse error code." + e);
        } 

        // Parse Mln-HTTP-Status.
        try {
            String sMlnHttpStatus = (String) drmErrorEvent.getAttribute("Mln-HTTP-Status");
            mlnHttpStatus = sMlnHttpStatus != null ? Integer.parseInt(sMlnHttpStatus) : 0;
        } catch(Exception e) {
            Log.d(TAG, "failed to parse Mln-HTTP-Status." + e);
        } 

        // Parse X-CURL-Error.
        try {
            String sMlnRetryAfter = (String) drmErrorEvent.getAttribute("X-CURL-Error");
        } catch(Exception e) {
            Log.d(TAG, "failed to parse X-CURL-Error." + e);
        } 
        
        // The type is checked before the HTTP status, so a type 2005 event with status 503 still
        // becomes the no-connection exception.
        switch (drmErrorEvent.getType()) {
        case 2005:
            return new DrmNoInternetConnectionException(messageHeader + " type=" + drmErrorEvent.getType() + " " + drmErrorEvent.getMessage());

        default:
            if (503 == mlnHttpStatus) {
                return new DrmServerMaintenanceException(messageHeader + " type=" + drmErrorEvent.getType() + " " + drmErrorEvent.getMessage());
            }
            return new DrmException(messageHeader + " type=" + drmErrorEvent.getType() + " " + drmErrorEvent.getMessage(), mlnReason, ntError);
        }
    }

    /**
     * Records failure and the event for toDrmException, then wakes the waiter. If no request has
     * been made yet, the response is null and only the flag is set.
     */
    @Override
    public void onError(DrmManagerClient client, DrmErrorEvent event) {
        Log.i(TAG, "onError() type=" + event.getType() + ", message=" + event.getMessage());
        synchronized(mSyncObj) {
            if(mProcessDrmInfoResponse != null) {
                mProcessDrmInfoResponse.mSucceess = false;
                mProcessDrmInfoResponse.mErrorEvent = event;
            }
            mProcessDrmInfoFinished = true;                
            mSyncObj.notifyAll();
        }

    }

    /**
     * Any event, whatever its type, counts as success for the pending processDrmInfo.
     */
    @Override
    public void onEvent(DrmManagerClient client, DrmEvent event) {
        synchronized(mSyncObj) {
            if(mProcessDrmInfoResponse != null) {
                mProcessDrmInfoResponse.mSucceess = true;
            }
            mProcessDrmInfoFinished = true;                
            mSyncObj.notifyAll();
        }
    }

    /**
     * Like onEvent, any info callback marks the pending request as successful and ends the wait.
     */
    @Override
    public void onInfo(DrmManagerClient client, DrmInfoEvent event) {
        Log.i(TAG, "onInfo() type=" + event.getType() + ", message=" + event.getMessage());
        synchronized(mSyncObj) {
            if(mProcessDrmInfoResponse != null) {
                mProcessDrmInfoResponse.mSucceess = true;
            }
            mProcessDrmInfoFinished = true;                
            mSyncObj.notifyAll();
        }
    }

    /**
     * USER_REG sends user-bound attributes only, so subscriptionId has no effect on the request.
     */
    public void userRegistration(final String loginId, final String accountId,
            final String password, final String subscriptionId) throws DrmException, InterruptedException {
        DrmInfo drmInfo = acquireDrmInfo(AcquireDrmMode.USER_REG, loginId, accountId, password, subscriptionId);
        checkResult(drmInfo);
        processDrmInfo(drmInfo);
    }
    public void userDeregistration(final String loginId, final String accountId,
            final String password, final String subscriptionId) throws DrmException, InterruptedException {
        DrmInfo drmInfo = acquireDrmInfo(AcquireDrmMode.USER_DEREG, loginId, accountId, password, subscriptionId);
        checkResult(drmInfo);
        processDrmInfo(drmInfo);
    }

    /**
     * Each value's number is the info type passed to DrmInfoRequest. Several modes share a number,
     * for example five of them use 1, so the requests are told apart by their attributes instead.
     */
    enum AcquireDrmMode {
        PERSONALIZATION(7),
        SUBSCRIPTION_REG(1),
        SUBSCRIPTION_RENEW(1),
        SUBSCRIPTION_DEREG(2),
        UPDATE_TT(1),
        DELETE_LINK(2),     
        USER_REG(1),
        USER_DEREG(2),
        LICENSE(3), 
        PASSTHRU(1);

        private final int request; 

        AcquireDrmMode(final int request) { 
            this.request = request;
        }

        public int getRequest() {
            return this.request;
        }
    }

    /**
     * Forwards every message to LogEx under the DRM module tag, followed by the class tag passed
     * by the caller.
     */
    static class Log {
        private Log() { }
        private static final String TAGM = LogEx.modules.DRM.name();
        public static final boolean DEBUG = false;

        public static void d(final String tag, final String message) {
            LogEx.d(TAGM, tag, message);
        }
        public static void i(final String tag, final String message) {
            LogEx.i(TAGM, tag, message);
        }
        public static void w(final String tag, final String message) {
            LogEx.w(TAGM, tag, message);
        }
        public static void w(final String tag, final String message, final Throwable e) {
            LogEx.w(TAGM, tag, message, e);
        }
        public static void e(final String tag, final String message) {
            LogEx.e(TAGM, tag, message);
        }
    }

    /**
     * mSucceess stays false until a callback arrives; mErrorEvent is set only by onError and is
     * read only when mSucceess is false.
     */
    static class ProcessDrmInfoResponse {
        public boolean mSucceess = false;
        public DrmErrorEvent mErrorEvent = null;
    }
}
