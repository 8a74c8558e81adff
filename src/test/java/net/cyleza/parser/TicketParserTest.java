/*
 * Writes tickets as bytes with TicketWriter and reads them back with TicketParser.parseTicket. The
 * account ID, online ID, region, issuer ID, dates and entitlements come back as written, and each
 * entitlement ID is the service ID and the entitlement's code joined by a hyphen. An expiry of 0
 * stays 0. Altered bytes are refused: null, too short, flagged or truncated input raises
 * CredentialException, and a changed version raises UnsupportedVersionException. The bad inputs
 * are cloned from a good ticket, so they differ only in the bytes each test changes.
 */
package net.cyleza.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.draratro.snei.np.codes.TicketWriter;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.a.a.ticket.CredentialException;
import net.a.a.ticket.Entitlement;
import net.a.a.ticket.Ticket;

import org.junit.Test;

public class TicketParserTest {

    /**
     * Reads the entitlement ID up to its first NUL byte, or the whole array if it has none.
     * ISO-8859-1 turns each byte into one character, so S, -, P, 0, 0, 0, U, S followed by zeros
     * gives "S-P000US".
     */
    private static String id(Entitlement e) {
        byte[] b = e.getEntitlementId();
        int n = 0;
        while (n < b.length && b[n] != 0) {
            n++;
        }
        return new String(b, 0, n, StandardCharsets.ISO_8859_1);
    }

    @Test
    public void parsesAccountRegionDatesAndEntitlements() throws Exception {
        // The service's second argument, 7, comes back as the issuer ID. The dates 1000 and 2000
        // give notOnOrAfter 2000. The entitlement P000GB is created at 1500 and expires at 1900,
        // and its ID comes back as "MU0001-P000GB".
        byte[] data = new TicketWriter().account(255L, "listener1", "d1").region("gb", 1)
                .service("MU0001", 7).dates(1000L, 2000L)
                .entitlement("P000GB", 1500L, 1900L).toBytes();

        Ticket ticket = TicketParser.parseTicket(data);

        assertEquals(255L, ticket.getSubject().getAccountId());
        assertEquals("listener1", ticket.getSubject().getOnlineId());
        // Only the region's first byte is compared.
        assertEquals('g', ticket.getSubject().getRegion()[0]);
        assertEquals(7, ticket.getIssuerId());
        assertEquals(2000L, ticket.getNotOnOrAfterDate());
        assertEquals(1, ticket.getEntitlements().length);
        Entitlement e = ticket.getEntitlements()[0];
        assertEquals("MU0001-P000GB", id(e));
        assertEquals(1500L, e.getCreatedDate());
        assertEquals(1900L, e.getExpiredDate());
    }

    @Test
    public void entitlementWithoutExpiryHasZeroExpiry() throws Exception {
        // No region or dates are written here, and the ticket still parses. The entitlements keep
        // their order: e[0] is B000US with expiry 0, and e[1] is P000US with expiry 99.
        byte[] data = new TicketWriter().account(1L, "a", "d").service("S", 1)
                .entitlement("B000US", 10L, 0L).entitlement("P000US", 11L, 99L).toBytes();

        Entitlement[] e = TicketParser.parseTicket(data).getEntitlements();

        assertEquals(2, e.length);
        assertEquals(0L, e[0].getExpiredDate());
        assertEquals(99L, e[1].getExpiredDate());
        assertEquals("S-P000US", id(e[1]));
    }

    @Test
    public void rejectsNullShortMiniAndTruncatedTickets() throws Exception {
        // A minimal good ticket, the base from which the bad inputs are made.
        byte[] good = new TicketWriter().account(1L, "a", "d").service("S", 1).toBytes();
        byte[] mini = good.clone();
        // The copy gets bit 0x08 set in its fourth byte, which makes it the mini case the parser
        // must refuse.
        mini[3] |= 0x08;
        // Four inputs: null, a three-byte array, the flagged copy, and the good ticket without its
        // last 3 bytes. Any other exception propagates and fails the test.
        byte[][] bad = {null, {0x30, 0x32, 0}, mini, Arrays.copyOf(good, good.length - 3)};
        for (byte[] b : bad) {
            try {
                TicketParser.parseTicket(b);
                fail("parsed " + Arrays.toString(b));
            } catch (CredentialException expected) {
            }
        }
    }

    @Test
    public void rejectsUnsupportedVersions() throws Exception {
        byte[] good = new TicketWriter().account(1L, "a", "d").service("S", 1).toBytes();
        // Each pair is written over the first two bytes and printed as hex, a dot, then decimal in
        // the failure message, so {0x20, 2} shows as "20.2".
        for (int[] v : new int[][] {{0x10, 0}, {0x20, 2}, {0x30, 100}, {0x40, 1}, {0x50, 0}}) {
            // A fresh clone for each pair, so an earlier pair's bytes do not carry over.
            byte[] b = good.clone();
            b[0] = (byte) v[0];
            b[1] = (byte) v[1];
            try {
                TicketParser.parseTicket(b);
                fail("accepted version " + Integer.toHexString(v[0]) + "." + v[1]);
            } catch (UnsupportedVersionException expected) {
                assertTrue(expected.getMessage().startsWith("Unsupported version"));
            }
        }
    }
}
