/*
 * Tests LicenseUtil's helpers on tickets built in memory. ticket() writes a ticket with
 * TicketWriter and parses it back with TicketParser, so each check reads the same Ticket type that
 * the licence check receives. Each entitlement id is expected as SERVICE, a "-" and the
 * entitlement's name. The region and id helpers are given raw values directly.
 */
package com.draratro.snei.mu.phone.fw.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.draratro.snei.np.codes.TicketWriter;

import net.a.a.ticket.Entitlement;
import net.a.a.ticket.Ticket;
import net.cyleza.parser.TicketParser;

import org.junit.Test;

/**
 * The licence check reads the tier from the entitlements of the sign-in ticket: the premium one is
 * "service-P000" plus the account's country, the others are told apart by the third "-" field.
 */
public class LicenseUtilTest {

    private static final String SERVICE = "MU0001-MUSIC00_00";

    private static Ticket ticket(String country, String... entitlements) throws Exception {
        // The account is 42 and the region is the given country. SERVICE here is the guid that
        // getGuid must return.
        TicketWriter writer = new TicketWriter().account(42L, "listener", "d1").region(country, 1)
                .service(SERVICE, 3).dates(1000L, 5000L);
        // Created times rise by one per entitlement (100, 101, and so on), and all of them share
        // the end time 9000.
        long created = 100L;
        for (String name : entitlements) {
            writer.entitlement(name, created++, 9000L);
        }
        return TicketParser.parseTicket(writer.toBytes());
    }

    private static String id(Entitlement entitlement) {
        // A null entitlement is passed through as null, so assertEquals and assertNull can compare
        // tiers that the ticket lacks.
        return entitlement == null ? null : LicenseUtil.getEntitlementId(entitlement);
    }

    @Test
    public void eachTierIsPickedFromItsEntitlement() throws Exception {
        Ticket t = ticket("us", "S0001", "T0001", "W0001", "U10001", "U20001", "P000US");

        // The default tier is the P000 entitlement whose suffix matches the ticket's country, here
        // US for the region "us".
        assertEquals(SERVICE + "-P000US", id(LicenseUtil.getDefaultEntitlement(t)));
        assertEquals(SERVICE + "-S0001", id(LicenseUtil.getSubscriptionEntitlement(t)));
        assertEquals(SERVICE + "-T0001", id(LicenseUtil.getTrialEntitlement(t)));
        assertEquals(SERVICE + "-W0001", id(LicenseUtil.getWebEntitlement(t)));
        assertEquals(SERVICE + "-U10001", id(LicenseUtil.getUpgrade1Entitlement(t)));
        assertEquals(SERVICE + "-U20001", id(LicenseUtil.getUpgrade2Entitlement(t)));
        assertEquals(SERVICE, LicenseUtil.getGuid(t));
    }

    @Test
    public void premiumOfAnotherCountryAndMissingTiersGiveNone() throws Exception {
        Ticket unpaid = ticket("us");
        Ticket otherCountry = ticket("us", "P000GB");

        assertNull(LicenseUtil.getDefaultEntitlement(unpaid));
        assertNull(LicenseUtil.getSubscriptionEntitlement(unpaid));
        assertNull(LicenseUtil.getTrialEntitlement(unpaid));
        // P000GB on a "us" ticket does not count as default, so a premium grant for another
        // country gives no tier.
        assertNull(LicenseUtil.getDefaultEntitlement(otherCountry));
        assertNull(LicenseUtil.getDefaultEntitlement(null));
    }

    @Test
    public void regionGivesCountryAndLanguageAndRejectsOtherShapes() {
        byte[] region = {'g', 'b', 0, 4};

        // The country comes back upper-cased from the first two bytes, and the fourth byte selects
        // the language.
        assertEquals("GB", LicenseUtil.getCountry2(region));
        assertEquals("de", LicenseUtil.getLanguage(region));
        // An unknown language byte gives null rather than an exception, unlike a wrong shape.
        assertNull(LicenseUtil.getLanguage(new byte[] {'g', 'b', 0, 17}));
        try {
            LicenseUtil.getCountry2(new byte[] {'g', 'b', 1, 4});
            fail("byte 2 must be zero");
        } catch (IllegalArgumentException expected) {
        }
        try {
            LicenseUtil.getLanguage(new byte[] {'g', 'b', 0});
            fail("a region has four bytes");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void customerIdIsIssuerThenAccountInHex() {
        // The issuer 3 is written as eight hex digits and the account as sixteen, so 42 ends as
        // "2a" (42 = 0x2a).
        assertEquals("00000003000000000000002a", LicenseUtil.formatId(3, 42L));
    }
}
