/*
 * Signs in through AuthClient and checks the ticket it parses. The subject carries the online ID,
 * and with the default locale set to UK its region reads gb. An account has no entitlements until
 * grantPremium is called for it, the ticket's validity span equals TICKET_LIFETIME, and a later
 * sign-in to the same user with another password is refused with reason code 21. The locale is
 * swapped and restored around each test, and AuthClient.reset() runs on both sides, since the
 * grant goes through a static call and any state it keeps outlives a test.
 */
package com.draratro.snei.np.codes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import net.a.a.ticket.Entitlement;
import net.a.a.ticket.Ticket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SignInTicketTest {

    private Locale locale;

    @Before
    public void setUp() {
        locale = Locale.getDefault();
        Locale.setDefault(Locale.UK);
        AuthClient.reset();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        AuthClient.reset();
    }

    /**
     * Each call builds a new client, posts the login, parses the ticket and returns it. shutdown
     * runs in finally, so the client is closed even when the login throws, as in
     * wrongPasswordIsRefused.
     */
    private static Ticket signIn(String user, String password) throws Exception {
        AuthClient client = new AuthClient("np", 30000, 60000, null, "en", "4.0");
        try {
            client.postAccountLogin(user, password, "device1", "MU0001", "urn:service-entity:music");
            client.parseTicket();
            return client.getTicket();
        } finally {
            client.shutdown();
        }
    }

    @Test
    public void signInGivesAnUnpaidTicketOfTheAccount() throws Exception {
        Ticket ticket = signIn("listener1", "secret");

        assertEquals("listener1", ticket.getSubject().getOnlineId());
        // The region is a byte array, and only its first two bytes are read as ASCII.
        assertEquals("gb", new String(ticket.getSubject().getRegion(), 0, 2, StandardCharsets.US_ASCII));
        assertEquals(0, ticket.getEntitlements().length);
        // The lifetime is worked out as notOnOrAfter minus issued.
        assertEquals(AuthClient.TICKET_LIFETIME, ticket.getNotOnOrAfterDate() - ticket.getIssuedDate());
    }

    @Test
    public void onlyAGrantGivesThePremiumEntitlement() throws Exception {
        // listener1 signs in once before the grant. The grant shows only in the ticket of the next
        // sign-in.
        signIn("listener1", "secret");
        AuthClient.grantPremium("listener1");

        Entitlement[] entitlements = signIn("listener1", "secret").getEntitlements();

        assertEquals(1, entitlements.length);
        // trim() drops any padding of spaces or NULs around the ID. The expected ID joins the
        // service ID passed at login, MU0001, to the code P000GB with a hyphen.
        assertEquals("MU0001-P000GB", new String(entitlements[0].getEntitlementId(), StandardCharsets.US_ASCII).trim());
        // The grant is per user: listener2, never granted, still gets no entitlements.
        assertEquals(0, signIn("listener2", "other").getEntitlements().length);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // This first sign-in fixes the password for listener1 in this run, so the second one, with
        // another password, must throw NpReasonException carrying REASON_CODE_21.
        signIn("listener1", "secret");
        try {
            signIn("listener1", "guess");
            fail("signed in with a wrong password");
        } catch (NpReasonException e) {
            assertEquals(ReasonCode.REASON_CODE_21, e.getReason());
        }
    }
}
