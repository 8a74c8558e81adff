/*
 * Holds the subject data of a ticket in plain mutable fields that callers fill through setters and
 * read back through getters or toString. Only setOnlineId checks its input. Every other setter
 * stores the value it is given, and setRegion keeps the passed array itself. toString joins all
 * fields into one line and formats region through ByteArrayFormat.
 */
package net.a.a.ticket;

import java.util.Date;
import net.ticketing.core.util.ByteArrayFormat;

/**
 * This class represents subject information.
 *
 */
public class Account {
    private long accountId = (long) 0;
    private String onlineId = null;
    private byte[] region;
    private String domain;
    private CalendarDate dateOfBirth;
    private int status = 0;
    /**
     * toString prints this as a java.util.Date, so it is read as milliseconds since the epoch.
     */
    private long duration = 0;

    public long getAccountId() {
        return accountId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * @param accountId
     *            Account ID.
     */
    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    /**
     * @param onlineId
     *            Online ID which is maximum 32 letters.
     */
    public void setOnlineId(String onlineId) {
        // IDs longer than 32 characters are rejected with IllegalArgumentException; a null
        // argument fails here with NullPointerException because length() is called on it.
        if (onlineId.length() > 32) {
            throw new IllegalArgumentException("Invalid onlineId = " + onlineId);
        }
        this.onlineId = onlineId;
    }


    /**
     * @param dob
     *            CalendarDate
     */
    public void setDateOfBirth(CalendarDate dob) {
        this.dateOfBirth = dob;
    }

    /**
     * @param region
     *            region bytes
     */
    public void setRegion(byte[] region) {
        this.region = region;
    }

    public String getOnlineId() {
        return onlineId;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * @param domain
     *            A domain string.
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    public int getStatus() {
        return status;
    }

    public byte[] getRegion() {
        return this.region;
    }

    /**
     * Return a string representation of this object.
     */
    public String toString() {
        StringBuffer tmp = new StringBuffer();
        // duration becomes a Date, so the default of 0 prints as the epoch instant; dateOfBirth
        // prints through CalendarDate.toString, or as "null" if it was never set.
        tmp.append(this.getClass().getName()).append("[").append("AccountID=").append(accountId).append(",OnlineID=").append(onlineId).append(",Region=").append(ByteArrayFormat.format(region))
                .append(",Domain=").append(domain).append(",DOB=").append(dateOfBirth).append(",Status=").append(status).append(",Duration=").append(new Date(duration)).append("]");
        return new String(tmp);
    }
}
