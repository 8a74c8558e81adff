/*
 * Reads account, region and entitlement data from Ticket objects and turns their fixed-size byte
 * fields into Java strings. Byte arrays are cut at the first zero byte before decoding, and the
 * country code from the region bytes forms part of the key used to find the premium entitlement.
 * Subscription is derived only from whether an entitlement id is present.
 */
package com.draratro.snei.mu.middleware.soda.impl.util;

import java.io.UnsupportedEncodingException;
import java.util.Formatter;

import net.a.a.ticket.Entitlement;
import net.a.a.ticket.Ticket;

public final class NpTicketUtils {

    private static final String ID_PREMIUM = "P000";

    /** Access to debug log */
    private static final String TAGM = LogEx.modules.UTIL.name();
    /** Access to debug log */
    private static final String TAGC = NpTicketUtils.class.getSimpleName();

    public static enum Subscription {
        PREMIUM,
        BASIC,
    }

    public static String getAccountId(Ticket ticket) {
        // Formats the account id as lowercase hex padded to 16 digits, e.g. 255 becomes
        // "00000000000000ff".
        return new Formatter().format("%016x", ticket.getSubject().getAccountId())
                .toString();
    }

    public static String getCountryCode(Ticket ticket) {
        return getCountryCodeFromSubjectResion(ticket.getSubject().getRegion());
    }

    /**
     * Reads the region bytes up to the first NUL as ASCII and uppercases them, e.g. bytes
     * 'u','s',0 give "US"; a null array gives "".
     */
    private static String getCountryCodeFromSubjectResion(byte[] b) {
        String countryCode = "";
        if (b != null) {
            int length = b.length;
            for (int i = 0; i < b.length; i++) {
                if (b[i] == '\0') {
                    length = i;
                    break;
                }
            }

            try {
                countryCode = new String(b, "ASCII").substring(0, length);
            } catch (UnsupportedEncodingException e) {
            }
        }

        return countryCode.toUpperCase();
    }

    public static String getCustomerUniqueId(Ticket ticket) {
        // Concatenates the issuer id padded to 8 hex digits and the account id padded to 16, e.g.
        // issuer 1 and account 2 give "00000001" followed by "0000000000000002".
        return new Formatter().format("%08x%016x", ticket.getIssuerId(),
                ticket.getSubject().getAccountId()).toString();
    }

    private static Entitlement getEntitlement(Ticket ticket,
            String entitlementId) {
        Entitlement targetEntitlement = null;
        // A null ticket or id returns null before any entitlement is read.
        if (ticket == null || entitlementId == null) {
            return null;
        }

        Entitlement[] entitlements = ticket.getEntitlements();
        // The expected id is serviceId, a dash, the entitlement id and the country code, e.g.
        // service "S1", id "P000" and country "US" give "S1-P000US", compared without regard to
        // case.
        String matchKeyword = getServiceId(ticket) + "-" + entitlementId
                + getCountryCode(ticket);
        // The loop does not stop at a match, so if several entitlements match, the last one is
        // returned.
        for (int i = 0; i < entitlements.length; i++) {
            String id = getEntitlementId(entitlements[i]);
            if (id != null && id.equalsIgnoreCase(matchKeyword)) {
                LogEx.d(TAGM, TAGC, "found  " + id);
                targetEntitlement = entitlements[i];
            } else {
                LogEx.d(TAGM, TAGC, "ignore " + id + ",expected "
                        + matchKeyword);
            }
        }
        
        return targetEntitlement;
    }

    public static String getEntitlementId(Entitlement entitlement) {
        return toString(entitlement.getEntitlementId());
    }

    public static Entitlement[] getEntitlements(Ticket ticket) {
        return ticket.getEntitlements();
    }

    public static String getLanguageCode(Ticket ticket) {
        return getLanguageCodeFromSubjectResion(ticket.getSubject().getRegion());
    }

    private static String getLanguageCodeFromSubjectResion(byte[] b) {
        String code;
        // The fourth region byte selects the language; values with no case fall back to "en", and
        // an array shorter than 4 bytes, or null, gives null.
        if (b != null && b.length >= 4) {
            switch (b[3]) {
            case 0x0:
                code = "ja";
                break;
            case 0x1:
                code = "en";
                break;
            case 0x2:
                code = "fr";
                break;
            case 0x3:
                code = "es";
                break;
            case 0x4:
                code = "de";
                break;
            case 0x5:
                code = "it";
                break;
            case 0x6:
                code = "nl";
                break;
            case 0x7:
                code = "pt";
                break;
            case 0x8:
                code = "ru";
                break;
            case 0x9:
                code = "ko";
                break;
            case 0xa:
                code = "zh-tw";
                break;
            case 0xb:
                code = "zh-cn";
                break;
            case 0xc:
                code = "fi";
                break;
            case 0xd:
                code = "sv";
                break;
            case 0xe:
                code = "da";
                break;
            case 0xf:
                code = "no";
                break;
            case 0x10:
                code = "pl";
                break;
            default:
                code = "en";
                break;
            }
        } else {
            code = null;
        }

        return code;
    }

    public static Entitlement getMostValuableEntitlement(Ticket ticket) {
        Entitlement ret = null;
        Entitlement[] entitlements = ticket.getEntitlements();
        // Only the premium entitlement is looked up; with no entitlements at all, null is returned
        // and the ticket is passed to the debug log.
        if (entitlements != null && entitlements.length > 0) {
            ret = getPremiumEntitlement(ticket);
        } else {
            LogEx.d(TAGM, TAGC, "no entitlement. entitlements.length="
                    + ((entitlements == null) ? null : entitlements.length));
            LogEx.d(TAGM, TAGC, "ticket=" + ticket);
        }

        return ret;
    }

    public static Entitlement getPremiumEntitlement(Ticket ticket) {
        return getEntitlement(ticket, ID_PREMIUM);
    }

    public static String getServiceId(Ticket ticket) {
        return (ticket == null) ? null : toString(ticket.getServiceId());
    }

    public static Subscription getSubscription(String entitlementId) {
        Subscription ret = null;
        // Any non-null id, whatever its content, maps to PREMIUM; only null gives null.
        if (entitlementId == null) {
            return ret;
        } else {
            ret  = Subscription.PREMIUM;
        }
        return ret;
    }

    public static Subscription getSubscription(Entitlement entitlment) {
        return getSubscription((entitlment == null) ? null : toString(entitlment.getEntitlementId()));
    }
    
    /**
     * Decodes bytes up to the first zero, or the whole array if none, with the platform default
     * charset.
     */
    private static String toString(byte[] data) {
        int i = 0;
        for (; i < data.length; ++i) {
            if (data[i] == 0) {
                break;
            }
        }

        return new String(data, 0, i);
    }
}
