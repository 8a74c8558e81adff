// Stand-in part: writes sign-in tickets for the sign-in stand-in (AuthClient), in the binary element format that
// net.cyleza.parser.TicketParser reads (packet format 3.50: header, ticket info, entitlement block, roles, platform).
package com.draratro.snei.np.codes;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TicketWriter {

    private static final int TAG_SEQUENCE = 0x0000;
    private static final int TAG_INTEGER = 0x0001;
    private static final int TAG_LONG = 0x0002;
    private static final int TAG_STRING = 0x0004;
    private static final int TAG_TIME = 0x0007;
    private static final int TAG_RAW = 0x0008;
    private static final int TAG_BYTES = 0x3010;
    private static final int TAG_DATE = 0x3011;

    private long accountId;
    private String onlineId = "";
    private String country = "us";
    private int language = 1;
    private String domain = "";
    private String serviceId = "";
    private int issuerId = 1;
    private long issuedDate;
    private long notOnOrAfterDate;
    private final List<byte[]> entitlements = new ArrayList<byte[]>();

    public TicketWriter account(long accountId, String onlineId, String domain) {
        this.accountId = accountId;
        this.onlineId = onlineId;
        this.domain = domain;
        return this;
    }

    /** Country code (two letters, stored lower case as the ticket does) and the language byte. */
    public TicketWriter region(String country, int language) {
        this.country = country.toLowerCase();
        this.language = language;
        return this;
    }

    public TicketWriter service(String serviceId, int issuerId) {
        this.serviceId = serviceId;
        this.issuerId = issuerId;
        return this;
    }

    public TicketWriter dates(long issuedDate, long notOnOrAfterDate) {
        this.issuedDate = issuedDate;
        this.notOnOrAfterDate = notOnOrAfterDate;
        return this;
    }

    /**
     * Adds an entitlement. A name of up to 8 bytes is stored short: the reader puts the service id and "-" before it.
     * An expiry of 0 writes none.
     */
    public TicketWriter entitlement(String name, long createdDate, long expiredDate) {
        byte[] n = name.getBytes(StandardCharsets.ISO_8859_1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        try {
            int mark = (n.length == 32 ? 0 : n.length) | (expiredDate != 0 ? 0x20 : 0);
            d.writeByte(mark);
            d.write(n);
            d.writeLong(createdDate);
            if (expiredDate != 0) {
                d.writeLong(expiredDate);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        entitlements.add(out.toByteArray());
        return this;
    }

    public byte[] toBytes() {
        ByteArrayOutputStream info = new ByteArrayOutputStream();
        element(info, TAG_RAW, serialId());
        element(info, TAG_INTEGER, intBytes(issuerId));
        element(info, TAG_TIME, longBytes(issuedDate));
        element(info, TAG_TIME, longBytes(notOnOrAfterDate));
        element(info, TAG_LONG, longBytes(accountId));
        element(info, TAG_STRING, padded(onlineId, 32));
        byte[] region = new byte[4];
        byte[] c = country.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(c, 0, region, 0, Math.min(2, c.length));
        region[3] = (byte) language;
        element(info, TAG_RAW, region);
        element(info, TAG_STRING, padded(domain, 4));
        element(info, TAG_RAW, padded(serviceId, 24));
        element(info, TAG_DATE, intBytes((1980 << 16) | (1 << 8) | 1));
        element(info, TAG_INTEGER, intBytes(0));
        ByteArrayOutputStream block = new ByteArrayOutputStream();
        for (byte[] e : entitlements) {
            block.write(e, 0, e.length);
        }
        element(info, TAG_BYTES, block.toByteArray());
        element(info, TAG_SEQUENCE, new byte[0]);
        element(info, TAG_RAW, padded("android", 8));

        ByteArrayOutputStream header = new ByteArrayOutputStream();
        element(header, TAG_SEQUENCE, info.toByteArray());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        element(body, TAG_SEQUENCE, header.toByteArray());

        ByteArrayOutputStream ticket = new ByteArrayOutputStream();
        ticket.write(0x30);       // packet format 3, packet id 0
        ticket.write(0x32);       // minor version 50
        ticket.write(0);
        ticket.write(0x04);       // entitlement flag
        byte[] b = body.toByteArray();
        ticket.write(b, 0, b.length);
        return ticket.toByteArray();
    }

    private byte[] serialId() {
        return longBytes(accountId ^ issuedDate);
    }

    private static void element(ByteArrayOutputStream out, int tag, byte[] value) {
        out.write(tag >> 8);
        out.write(tag);
        out.write(value.length >> 8);
        out.write(value.length);
        out.write(value, 0, value.length);
    }

    private static byte[] padded(String s, int size) {
        byte[] b = new byte[size];
        byte[] v = s.getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(v, 0, b, 0, Math.min(size, v.length));
        return b;
    }

    private static byte[] intBytes(int v) {
        return new byte[] {(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    private static byte[] longBytes(long v) {
        byte[] b = new byte[8];
        for (int i = 7; i >= 0; i--) {
            b[i] = (byte) v;
            v >>= 8;
        }
        return b;
    }
}
