/*
 * Holds a user's account ID, entitlement ID and entitlement expiry. Loader persists these three
 * values as string properties through VigoOperations. Every Loader method is static synchronized
 * on Loader, so loads, stores and clears do not interleave. Writes always require VIGO to be
 * running; reads can skip that check.
 */
package com.draratro.snei.mu.middleware.soda.impl.util.startup;

import android.content.Context;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaIORuntimeException;
import com.draratro.snei.mu.middleware.soda.impl.util.NpTicketUtils;
import com.draratro.snei.mu.middleware.soda.impl.util.NpTicketUtils.Subscription;
import com.draratro.snei.mu.middleware.soda.impl.vigo.VigoLoader;
import com.draratro.snei.mu.middleware.vigo.exception.VigoException;
import com.draratro.snei.mu.middleware.vigo.jni.VigoOperations;

/**
 * ユーザ情報の入れ物クラス。
 * 
 */
public class UserProperty {
	/**
     * アカウントID.
     */
    public String accountId;

    /**
     * エンタイトルメントID.
     */
    public String entitlementId;

    /**
     * 有効期限.
     */
    public long entitlementExpiredDate;

    /**
     * Derived from entitlementId on each call, so it follows any reassignment of that field.
     */
    public Subscription getSubscriptionType() {
        return NpTicketUtils.getSubscription(this.entitlementId);
    }

    /**
     * ユーザ情報を読み書きするクラス。
     * 
     */
    public static class Loader {

        /**
         * These three keys are shared by load, store and clear. Renaming one would leave values
         * stored under the old key unread.
         */
        private static final String KEY_ACCOUNT_ID = "accountId";

        private static final String KEY_ENTITLEMENT_ID = "entitlementId";

        private static final String KEY_EXPIRED_DATE = "expiredDate";

        public synchronized static UserProperty load(Context context) {
            return load(context, true);
        }

        /**
         * Read failures do not throw: a property that cannot be retrieved comes back as null, or 0
         * for the expiry. A partly readable store therefore yields a partly filled object.
         */
        public synchronized static UserProperty load(Context context,
                boolean checkVigoAlive) {
            if (checkVigoAlive && !VigoLoader.isVigoRunning()) {
                throw new SodaIORuntimeException("VIGO is not running.");
            }

            UserProperty property = new UserProperty();
            property.accountId = readString(KEY_ACCOUNT_ID);
            property.entitlementId = readString(KEY_ENTITLEMENT_ID);
            property.entitlementExpiredDate = readLong(KEY_EXPIRED_DATE);

            return property;
        }

        /**
         * Keys are written one at a time in this order, so if a later write throws, earlier keys
         * keep their new values. The expiry is stored as its decimal string, e.g. 1700000000000
         * becomes "1700000000000".
         */
        public synchronized static void store(Context context, UserProperty property) {
            if (!VigoLoader.isVigoRunning()) {
                throw new SodaIORuntimeException("VIGO is not running.");
            }

            try {
                VigoOperations.storeProperty(KEY_ACCOUNT_ID, property.accountId);
                VigoOperations.storeProperty(KEY_ENTITLEMENT_ID,
                        property.entitlementId);
                VigoOperations.storeProperty(KEY_EXPIRED_DATE,
                        Long.toString(property.entitlementExpiredDate));
            } catch (VigoException e) {
                throw new SodaIORuntimeException(e);
            }
        }

        /**
         * Clears by storing null under each key, with the same running check and error wrapping as
         * store.
         */
        public synchronized static void clear(Context context) {
            if (!VigoLoader.isVigoRunning()) {
                throw new SodaIORuntimeException("VIGO is not running.");
            }

            try {
                VigoOperations.storeProperty(KEY_ACCOUNT_ID, null);
                VigoOperations.storeProperty(KEY_ENTITLEMENT_ID, null);
                VigoOperations.storeProperty(KEY_EXPIRED_DATE, null);
            } catch (VigoException e) {
                throw new SodaIORuntimeException(e);
            }
        }

        /**
         * A missing value reads as 0L. A stored value that is not a decimal long makes
         * Long.parseLong throw NumberFormatException, which load does not catch.
         */
        private static long readLong(String key) {
            String v = readString(key);
            return v == null ? 0L : Long.parseLong(v);
        }

        /**
         * A VigoException is swallowed and reported as null, so it cannot be told apart from a key
         * with no value.
         */
        private static String readString(String key) {
            String value = null;

            try {
                value = VigoOperations.retrieveProperty(key);
            } catch (VigoException e) {
                return null;
            }

            return value;
        }
    }
}
