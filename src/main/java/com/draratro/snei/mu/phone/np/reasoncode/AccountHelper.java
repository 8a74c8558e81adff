/*
 * Static helpers for ticket download: they map client and reason exceptions to AccountErrorCode
 * values, supply request fields such as the device id, service entity and environment, and resolve
 * the product code for the user's region. resolveProductCode may itself download a ticket to learn
 * the region, caches that region in settings, then asks the resolver for the service ID.
 */
package com.draratro.snei.mu.phone.np.reasoncode;

import android.content.Context;

import com.draratro.snei.mu.nutil.common.ContentType;
import com.draratro.snei.mu.nutil.common.DeviceInfo;
import com.draratro.snei.mu.nutil.common.ProductCodeResolver;
import com.draratro.snei.mu.nutil.common.ServiceType;
import com.draratro.snei.mu.nutil.common.config.SolsConfig;
import com.draratro.snei.mu.phone.fw.npclientbase.b.TaskLog;
import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import com.draratro.snei.np.codes.NpClientException;
import com.draratro.snei.np.codes.NpReasonException;
import net.a.a.ticket.Account;
import net.a.a.ticket.Ticket;

import java.io.UnsupportedEncodingException;

class AccountHelper {

    /**
     * Private constructor keeps the class static-only.
     */
    private AccountHelper() {
        super();
    }

    /**
     * deduce ErrorCode in response to ClientException.
     * @param e NpClientException
     * @return ErrorCode
     */
    static AccountErrorCode fromClientException(final NpClientException e) {
        // Every client exception maps to NETWORK_ERROR; the exception's content is not consulted.
        return AccountErrorCode.NETWORK_ERROR;
    }

    /**
     * deduce ErrorCode in response to Reason.
     * @param e NpReasonException
     * @return ErrorCode
     */
    static AccountErrorCode fromReasonException(final NpReasonException e) {
        // The default branch assigns the same value, so any reason not listed below ends as
        // UNKNOWN_ERROR.
        AccountErrorCode ret = AccountErrorCode.UNKNOWN_ERROR;

        // Several reasons share one result, e.g. REASON_CODE_30, _31 and _51 all yield
        // INACTIVE_ACCOUNT, and _01 and _03 both yield SERVICE_UNAVAILABLE.
        switch (e.getReason()) {
        case REASON_CODE_30:
        case REASON_CODE_31:
        case REASON_CODE_51:
            ret = AccountErrorCode.INACTIVE_ACCOUNT;
            break;
        case REASON_CODE_21:
            ret = AccountErrorCode.INVALID_ACCOUNT;
            break;
        case REASON_CODE_32:
        case REASON_CODE_40:
            ret = AccountErrorCode.TOSUA_REQUIRED;
            break;
        case REASON_CODE_41:
            ret = AccountErrorCode.ACCOUNT_UPGRADE_NEEDED;
            break;
        case REASON_CODE_4f:
            ret = AccountErrorCode.TOSUA_REQUIRED_MASTER;
            break;
        case REASON_CODE_02:
            ret = AccountErrorCode.SERVER_BUSY;
            break;
        case REASON_CODE_00:
            ret = AccountErrorCode.SERVICE_ENDED;
            break;
        case REASON_CODE_01:
        case REASON_CODE_03:
            ret = AccountErrorCode.SERVICE_UNAVAILABLE;
            break;
        case REASON_CODE_80:
            ret = AccountErrorCode.NETWORK_ERROR;
            break;
        case REASON_CODE_27:
            ret = AccountErrorCode.INACTIVE_DEVICE;
            break;
        case REASON_CODE_60:
            ret = AccountErrorCode.ACCOUNT_UPDATE_REQUIRED;
            break;
        case REASON_CODE_35:
            ret = AccountErrorCode.UNIFIED_ID_IMPORT_ERROR;
            break;
        default:
            ret = AccountErrorCode.UNKNOWN_ERROR;
            break;
        }
        return ret;
    }

    /**
     * deduce the service entity of the music service.
     * @return the service entity
     */
    static String getServiceEntity() {
        return ServiceType.MUSIC.getUrn();
    }

    /**
     * deduce the device identifier.
     * @param context Context
     * @return DeviceId
     */
    static String getDeviceId(final Context context) {
        return DeviceInfo.getDuid(context);
    }

    /**
     * resolveProductCode
     * @param context Context
     * @param request AccountRequest
     * @return ProductCode
     * @throws NpException NpException
     */
    static String resolveProductCode(final Context context, final AccountRequest request)
            throws NpException {
        // A region already stored in settings skips the ticket fetch below; only when none is
        // stored is a ticket downloaded to read the account's region.
        String countryRegion = SettingsManager.getCountryRegion(context);
        if (countryRegion == null) {
            // Fetches a ticket with the request's credentials just to read the subject account's
            // region; any NpException from it propagates to the caller.
            Ticket ticket = AccountManagerImpl.fetchTicket(request, "YOUR_NP_SERVICE_ID");
            Account account = ticket.getSubject();
            if (account == null) {
                // No subject account means no region, so null is returned without throwing and the
                // caller gets a null product code.
                return null;
            } else {
                try {
                    countryRegion = bytesToString(account.getRegion());
                } catch (UnsupportedEncodingException e) {
                    TaskLog.error(AccountHelper.class, "convert string failed : " + e);
                    throw new NpException(AccountErrorCode.UNKNOWN_ERROR);
                }
                // Caching the region lets later calls skip the extra ticket fetch.
                SettingsManager.setCountryRegion(context, countryRegion);
            }
        }

        String svcID = ProductCodeResolver.resolve(context, ContentType.MUSIC, countryRegion);
        // A null result from the resolver is reported as INVALID_COUNTRY.
        if (svcID == null) {
            TaskLog.error(AccountHelper.class, "download ticket error: invalid country");
            throw new NpException(AccountErrorCode.INVALID_COUNTRY);
        }
        return svcID;
    }

    /**
     * bytesToString
     * @param bytes byte[]
     * @return String
     * @throws UnsupportedEncodingException UnsupportedEncodingException
     */
    static String bytesToString(final byte[] bytes) throws UnsupportedEncodingException {
        // Null input yields an empty string rather than throwing.
        if (bytes == null) {
            return "";
        }
        // Treats the array as zero-terminated: the result stops at the first zero byte, or spans
        // the whole array if none, e.g. a 6-byte array with a zero at index 2 gives len 2 and a
        // two-character string.
        int len = bytes.length;
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] == 0) {
                len = i;
                break;
            }
        }
        // Decodes the whole array as ASCII, then cuts to len; the checked exception comes from the
        // charset-name String constructor.
        return (new String(bytes, "ASCII")).substring(0, len);
    }

    /**
     * Returns the environment string used for the ticket download.
     *
     * @param context The context
     * @return The environment string
     */
    static String getEnvironment(final Context context) {
        // Copied into AccountRequest.env and later passed to AuthClient.
        return SolsConfig.getEnvironment(context);
    }

    /**
     * Returns whether the application is running in a non-production environment.
     *
     * @param context The context
     * @return true if non-production, otherwise false.
     */
    static boolean isNonProductionEnv(final Context context) {
        return SolsConfig.isNonProductionEnv(context);
    }

}
