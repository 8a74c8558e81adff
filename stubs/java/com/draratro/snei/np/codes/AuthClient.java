// Stand-in for the sign-in (auth gateway) client of the account/sign-in client library, which is not served. It signs
// users in in-process and hands back a sign-in ticket in the format net.cyleza.parser.TicketParser reads (written by
// TicketWriter): account id, online id, the account's country and language (the device's locale at its first
// sign-in), issue and expiry dates, and the entitlements the account holds. An account holds no paid entitlement
// (unpaid) unless a test calls grantPremium. An account is made at its first sign-in; a later sign-in with another
// password is refused (REASON_CODE_21, invalid account). Device sign-ins get a ticket of the device with no entitlement.
package com.draratro.snei.np.codes;

import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.a.a.ticket.CredentialException;
import net.a.a.ticket.Ticket;
import net.cyleza.parser.TicketParser;
import net.cyleza.parser.UnsupportedVersionException;

public class AuthClient {

    /** How long a ticket is valid. */
    static final long TICKET_LIFETIME = 60L * 60L * 1000L;

    private static final Map<String, Account> accounts = new HashMap<String, Account>();
    private static final Set<String> premium = new HashSet<String>();

    private final String env;
    private byte[] reply;
    private long replyDate;
    private Ticket ticket;
    private boolean shutdown;

    private static final class Account {
        final long id;
        final String password;
        final String country;
        final int language;

        Account(long id, String password, String country, int language) {
            this.id = id;
            this.password = password;
            this.country = country;
            this.language = language;
        }
    }

    public AuthClient(String env, int connectionTimeout, int socketTimeout, KeyStore trustStore) {
        this.env = env;
    }

    public AuthClient(String env, int connectionTimeout, int socketTimeout, KeyStore trustStore,
            String languages, String version) {
        this(env, connectionTimeout, socketTimeout, trustStore);
    }

    /** Test-only: gives the account the premium (paid) entitlement from its next sign-in on. */
    public static synchronized void grantPremium(String username) {
        premium.add(username);
    }

    /** Test-only: forgets every account and grant. */
    public static synchronized void reset() {
        accounts.clear();
        premium.clear();
    }

    /** Trusts any server certificate (non-production environments); nothing to change in-process. */
    public void registerTrustAllScheme() throws KeyManagementException, NoSuchAlgorithmException {
        checkOpen();
    }

    public void postAccountLogin(String username, String password, String deviceId, String serviceId,
            String serviceEntity) throws NpClientException, NpReasonException, UnsupportedEncodingException {
        checkOpen();
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            throw new NpReasonException(ReasonCode.REASON_CODE_21);
        }
        Account account;
        boolean paid;
        synchronized (AuthClient.class) {
            account = accounts.get(username);
            if (account == null) {
                Locale locale = Locale.getDefault();
                String country = locale.getCountry().length() == 2 ? locale.getCountry() : "GB";
                account = new Account(accounts.size() + 1L, password, country, languageByte(locale.getLanguage()));
                accounts.put(username, account);
            }
            paid = premium.contains(username);
        }
        if (!account.password.equals(password)) {
            throw new NpReasonException(ReasonCode.REASON_CODE_21);
        }
        replyDate = System.currentTimeMillis();
        TicketWriter writer = new TicketWriter().account(account.id, onlineId(username), env == null ? "" : env)
                .region(account.country, account.language).service(serviceId == null ? "" : serviceId, 1)
                .dates(replyDate, replyDate + TICKET_LIFETIME);
        if (paid) {
            writer.entitlement("P000" + account.country.toUpperCase(), replyDate, replyDate + TICKET_LIFETIME);
        }
        reply = writer.toBytes();
    }

    public void postDeviceLogin(String duid, String serviceId, String logTag)
            throws NpClientException, NpReasonException, UnsupportedEncodingException {
        checkOpen();
        if (duid == null || duid.isEmpty()) {
            throw new NpReasonException(ReasonCode.REASON_CODE_21);
        }
        Locale locale = Locale.getDefault();
        replyDate = System.currentTimeMillis();
        reply = new TicketWriter().account(0L, onlineId(duid), env == null ? "" : env)
                .region(locale.getCountry().length() == 2 ? locale.getCountry() : "GB", languageByte(locale.getLanguage()))
                .service(serviceId == null ? "" : serviceId, 1).dates(replyDate, replyDate + TICKET_LIFETIME).toBytes();
    }

    /** Parses the ticket of the last sign-in; the parser's checks stay in force. */
    public void parseTicket() throws UnsupportedVersionException, CredentialException {
        ticket = TicketParser.parseTicket(reply);
    }

    public Ticket getTicket() {
        return ticket;
    }

    /** The date the sign-in server put on its reply: the server's time. */
    public Date getExpiryDate() {
        return reply == null ? null : new Date(replyDate);
    }

    public void shutdown() {
        shutdown = true;
    }

    private void checkOpen() throws IllegalStateException {
        if (shutdown) {
            throw new IllegalStateException("AuthClient is shut down");
        }
    }

    private static String onlineId(String name) {
        return name.length() > 16 ? name.substring(0, 16) : name;
    }

    /** The ticket's language byte (see NpTicketUtils' language table). */
    private static int languageByte(String language) {
        String[] order = {"ja", "en", "fr", "es", "de", "it", "nl", "pt", "ru", "ko"};
        for (int i = 0; i < order.length; i++) {
            if (order[i].equals(language)) {
                return i;
            }
        }
        return 1;
    }
}
