/*
 * Holds the decoded fields of one ticket packet: header values, issuer and dates, the service ID,
 * the subject Account, the entitlements and roles, a cookie, and the platform-related values.
 * Callers fill it through setters that store each value or array reference as given, with no
 * checks. toString prints everything in one line. Its output depends on packetFormatVersion: the
 * mini-ticket flag, the entitlement flag and the platform bytes are printed only when that version
 * is 4 or higher.
 */
package net.a.a.ticket;

import java.util.Date;
import net.ticketing.core.util.ByteArrayFormat;

public class Ticket {

    private byte[] payload = null;
    private boolean verified = false;
    /**
     * toString uses this value to decide whether the version-4 fields are printed.
     */
    private int packetFormatVersion = 0;
    private int packetId = 0;
    private int minorVersion = 0;
    private boolean jumboPacket = false;
    private boolean partialPacket = false;
    private byte[] serialId = null;
    private int issuerId = 0;
    /**
     * This and notOnOrAfterDate are printed as Date, so both hold milliseconds since the epoch.
     */
    private long issuedDate = (long)0;
    private long notOnOrAfterDate = (long)0;
    private byte[] serviceId = null;
    private Account subject = null;
    /**
     * Either array may stay null; toString skips a null array instead of failing.
     */
    private Entitlement[] entitlements = null;
    private Role[] roles = null;
    private byte[] cookie = null;
    /**
     * These three fields appear in toString only when packetFormatVersion is at least 4.
     */
    private boolean miniTicket = false;
    private boolean entitlementFlag = false;
    private byte[] platform = null;

    public void setPacketFormatVersion(int packetFormatVersion) {
        this.packetFormatVersion = packetFormatVersion;
    }

    public void setIssuedDate(long issuedDate) {
        this.issuedDate = issuedDate;
    }

    public void setSubject(Account subject) {
        this.subject = subject;
    }

    public void setJumboPacket(boolean jumboPacket) {
        this.jumboPacket = jumboPacket;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setEntitlements(Entitlement[] entitlements) {
        this.entitlements = entitlements;
    }

    public void setRoles(Role[] roles) {
        this.roles = roles;
    }


    public byte[] getPayload() {
        return payload;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public void setNotOnOrAfterDate(long notOnOrAfterDate) {
        this.notOnOrAfterDate = notOnOrAfterDate;
    }

    public void setPartialPacket(boolean partialPacket) {
        this.partialPacket = partialPacket;
    }

    public void setCookie(byte cookie[]) {
        this.cookie = cookie;
    }

    public Entitlement[] getEntitlements() {
        return entitlements;
    }

    public long getIssuedDate() {
        return issuedDate;
    }

    public void setMinorVersion(int minorVersion) {
        this.minorVersion = minorVersion;
    }

    public void setMiniTicket(boolean miniTicket) {
        this.miniTicket = miniTicket;
    }

    public void setSerialId(byte[] serialId) {
        this.serialId = serialId;
    }

    public int getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(int issuerId) {
        this.issuerId = issuerId;
    }

    public void setEntitlementFlag(boolean entitlementFlag) {
        this.entitlementFlag = entitlementFlag;
    }

    public void setServiceId(byte[] serviceId) {
        this.serviceId = serviceId;
    }

    public long getNotOnOrAfterDate() {
        return notOnOrAfterDate;
    }

    public void setPlatform(byte platform[]) {
        this.platform = platform;
    }

    public byte[] getServiceId() {
        return serviceId;
    }

    public Account getSubject() {
        return subject;
    }

    /**
     * Return true if this packet is mini ticket.
     */
    public boolean isMiniTicket() {
        return miniTicket;
    }
    
    /**
     * Return a String representation of this object.
     */
    public String toString() {
        StringBuffer tmp = new StringBuffer();
        tmp.append(this.getClass().getName());
        tmp.append("[");
        tmp.append("isVerified=");
        tmp.append(verified);
        tmp.append(",isJumboPacket=");
        tmp.append(jumboPacket);
        tmp.append(",isPartialPacket=");
        tmp.append(partialPacket);
        tmp.append(",PacketFormatVersionNumber=");
        tmp.append(packetFormatVersion);
        tmp.append(",PacketID=");
        tmp.append(packetId);
        tmp.append(",MinorVersion=");
        tmp.append(minorVersion);
        tmp.append(",IssuerID=");
        tmp.append(issuerId);
        tmp.append(",SerialID=");
        tmp.append(ByteArrayFormat.format(serialId));
        tmp.append(",IssuedDate=");
        tmp.append(new Date(issuedDate));
        tmp.append(",NotOnOrAfterDate=");
        tmp.append(new Date(notOnOrAfterDate));
        tmp.append(",ServiceID=");
        tmp.append(ByteArrayFormat.format(serviceId));
        tmp.append(",Subject=");
        tmp.append(subject);
        // Each entry is printed with its index, for example ",Entitlement[0]=..." and then
        // ",Entitlement[1]=..."; a null element prints as "null".
        if (entitlements != null) {
            for (int i = 0; i < entitlements.length; i++) {
                tmp.append(",Entitlement[").append(i).append("]=");
                tmp.append(entitlements[i]);
            }
        }
        if (roles != null) {
            for (int i = 0; i < roles.length; i++) {
                tmp.append(",Role[").append(i).append("]=");
                tmp.append(roles[i]);
            }
        }
        tmp.append(",Cookie=");
        tmp.append(ByteArrayFormat.format(cookie));
        tmp.append("]");
        // For a version 4 or higher packet, the extra fields follow the closing "]". With version
        // 3 the output ends at "]".
        if (packetFormatVersion >= 4) {
            tmp.append(",isMiniTicket=");
            tmp.append(miniTicket);
            tmp.append(",EntitlementFlag=");
            tmp.append(entitlementFlag);
            tmp.append(",Platform=");
            tmp.append(ByteArrayFormat.format(platform));
        }
        return new String(tmp);
    }
}
