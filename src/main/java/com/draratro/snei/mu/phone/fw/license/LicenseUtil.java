/*
 * Reads entitlements, ids and region data out of a license ticket. An entitlement is found either
 * by letters in the third dash-separated part of its id, or by an exact id built from the ticket's
 * service id, a code and the country in the subject's region. Region bytes also yield a language
 * tag through LanguageMap. Byte ids are cut at the first zero byte before use.
 */
package com.draratro.snei.mu.phone.fw.license;

import com.draratro.snei.mu.nutil.Logger;
import net.a.a.ticket.Entitlement;
import net.a.a.ticket.Ticket;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Formatter;
import java.util.Locale;
import java.util.Map;

public final class LicenseUtil {
    private static final Map LANGUAGES = new LanguageMap();

    /**
     * Pads hi to 8 and lo to 16 lowercase hex digits. For example, hi 1 and lo 255 give 00000001
     * followed by 00000000000000ff.
     */
    public static String formatId(int hi, long lo) {
        return new Formatter().format("%08x%016x", hi, lo).toString();
    }

    public static String getEntitlementId(Entitlement entitlement) {
        return toAsciiString(entitlement.getEntitlementId());
    }

    /**
     * The region must be exactly four bytes with a zero third byte. Its first two bytes, read as
     * ASCII and upper-cased, form the country, so {'j','p',0,0} gives JP.
     */
    public static String getCountry2(byte[] region) {
        if ((region.length != 4) || (region[2] != 0)) {
            throw new IllegalArgumentException("invalid region data:" + Arrays.toString(region));
        }
        String country = null;
        try {
            country = new String(region, 0, 2, "ASCII").toUpperCase(Locale.ENGLISH);
        } catch (UnsupportedEncodingException e) {
            Logger.warn("getCountry() string error: ", e);
        }
        return country;
    }

    public static Entitlement getDefaultEntitlement(Ticket ticket) {
        return findByCode(ticket, "P000");
    }

    private static Entitlement findByType(Ticket ticket, char type) {
        Entitlement[] entitlements = ticket.getEntitlements();
        Entitlement entitlement = null;
        try {
            // The loop does not stop at a match, so the last entitlement whose third id part
            // starts with type is returned, or null if none matches.
            for (int i = 0; i < entitlements.length; i++) {
                String entitId = new String(entitlements[i].getEntitlementId(), "ASCII");
                String[] ids = entitId.split("-");
                if (type == ids[2].charAt(0)) {
                    entitlement = entitlements[i];
                }
            }
        } catch (UnsupportedEncodingException e) {
            Logger.warn("doGetEntitlement() string error: ", e);
        }
        return entitlement;
    }

    private static Entitlement findByTypeAndSub(Ticket ticket, char type, char sub) {
        Entitlement[] entitlements = ticket.getEntitlements();
        Entitlement entitlement = null;
        try {
            for (int i = 0; i < entitlements.length; i++) {
                String entitId = new String(entitlements[i].getEntitlementId(), "ASCII");
                String[] ids = entitId.split("-");
                // Both of the first two characters of the third id part must match; for example,
                // U1 is what getUpgrade1Entitlement looks for.
                if (type == ids[2].charAt(0) && sub == ids[2].charAt(1)) {
                    entitlement = entitlements[i];
                }
            }
        } catch (UnsupportedEncodingException e) {
            Logger.warn("doGetEntitlement() string error: ", e);
        }
        return entitlement;
    }

    private static Entitlement findByCode(Ticket ticket, String code) {
        if (ticket == null) {
            return null;
        }
        if (code == null) {
            return null;
        }
        Entitlement entit = null;
        Entitlement[] entitlements = ticket.getEntitlements();
        // With service id abc, code P000 and country JP, the expected id is abc-P000JP, compared
        // ignoring case; the last match wins. A malformed region makes getCountry2 throw
        // IllegalArgumentException.
        String entitId = getGuid(ticket) + "-" + code + getCountry2(ticket.getSubject().getRegion());
        for (int i = 0; i < entitlements.length; i++) {
            String id = getEntitlementId(entitlements[i]);
            if ((id != null) && id.equalsIgnoreCase(entitId)) {
                entit = entitlements[i];
            }
        }
        return entit;
    }

    public static String getLanguage(byte[] region) {
        if ((region.length != 4) || (region[2] != 0)) {
            throw new IllegalArgumentException("invalid region data:" + Arrays.toString(region));
        }
        // Applies the same shape check as getCountry2, then uses the fourth byte as the language
        // code; for example, 1 maps to en, and codes outside 0 to 16 give null.
        return (String) LANGUAGES.get((int) region[3]);
    }

    public static Entitlement getSubscriptionEntitlement(Ticket ticket) {
        return findByType(ticket, 'S');
    }

    /**
     * Ends the string at the first zero byte, or at the array end if there is none, and decodes it
     * with the platform default charset.
     */
    private static String toAsciiString(byte[] data) {
        int len;
        for (len = 0; len < data.length; len++) {
            if (data[len] == 0) {
                break;
            }
        }
        return new String(data, 0, len);
    }

    public static Entitlement getTrialEntitlement(Ticket ticket) {
        return findByType(ticket, 'T');
    }

    public static Entitlement getWebEntitlement(Ticket ticket) {
        return findByType(ticket, 'W');
    }

    public static Entitlement getUpgrade1Entitlement(Ticket ticket) {
        return findByTypeAndSub(ticket, 'U', '1');
    }

    public static Entitlement getUpgrade2Entitlement(Ticket ticket) {
        return findByTypeAndSub(ticket, 'U', '2');
    }

    public static String getGuid(Ticket ticket) {
        return (ticket == null) ? null : toAsciiString(ticket.getServiceId());
    }
}
