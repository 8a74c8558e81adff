/*
 * Carries the fields of one entitlement, filled through setters and printed by toString. Three
 * setters enforce size rules and throw IllegalArgumentException when a value breaks them: the ID
 * must be exactly 32 bytes, the annotation at most 512 bytes, and the consumed count at most
 * 2^32-1. The fields are protected so that ShortEntitlement can override setEntitlementId with its
 * own 24-byte rule and assign the field directly.
 */
package net.a.a.ticket;

import java.util.Date;
import net.ticketing.core.util.ByteArrayFormat;

/**
 * This class represents entitlement information.
 *
 */
public class Entitlement {

    /**
     * Protected so that ShortEntitlement can store its 24-byte ID after running its own length
     * check.
     */
    protected byte[] entitlementId = null;
    protected long createdDate = 0;
    protected long expiredDate = 0;
    protected int type = 0;
    protected int remainingCount = 0;
    protected long consumedCount = 0;
    protected byte[] annotation = null;

    public long getConsumedCount() {
        return consumedCount;
    }

    /**
     * Set Remaining Count.
     * 
     * @param remainingCount
     */
    public void setRemainingCount(int remainingCount) {
        this.remainingCount = remainingCount;
    }

    /**
     * Set Consumed Count.<br>
     * 
     * @param consumedCount
     *            value up to <tt>2<sup>32</sup>-1</tt>.
     */
    public void setConsumedCount(long consumedCount) {
        // 4294967295 is 2^32-1, the largest unsigned 32-bit value, so 4294967296 throws and
        // 4294967295 is accepted; only the upper bound is checked.
        if (consumedCount > 4294967295L) {
            throw new IllegalArgumentException("consumedCount too big = " + consumedCount);
        }
        this.consumedCount = consumedCount;
    }

    public void setAnnotation(byte[] annotation) {
        // Annotations may be up to 512 bytes, so a 513-byte array throws; a null array fails with
        // NullPointerException on length.
        if (annotation.length > 512) {
            throw new IllegalArgumentException("Invalid annotation length = " + annotation.length);
        }
        this.annotation = annotation;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    /**
     * @param type
     *            type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * @param createdDate
     *            An unsigned long value.
     */
    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;

    }

    /**
     * @param entitlementId
     *            An array of bytes whose length must be 32.
     */
    public void setEntitlementId(byte[] entitlementId) {
        // Requires exactly 32 bytes, so 31 or 33 bytes throw; a null array fails with
        // NullPointerException on length.
        if (entitlementId.length != 32) {
            throw new IllegalArgumentException("Invalid Entitlement ID length = " + entitlementId.length);
        }
        this.entitlementId = entitlementId;
    }

    /**
     * @param expiredDate
     *            An unsigned long value.
     */
    public void setExpiredDate(long expiredDate) {
        this.expiredDate = expiredDate;
    }

    public byte[] getEntitlementId() {
        return entitlementId;
    }

    public long getExpiredDate() {
        return expiredDate;
    }

    public int getType() {
        return type;
    }

    public String toString() {
        StringBuffer tmp = new StringBuffer();
        // createdDate and expiredDate are wrapped in Date, so they are read as milliseconds since
        // the epoch; the ID and annotation are formatted by ByteArrayFormat.
        tmp.append(this.getClass().getName()).append("[").append("EntitlementID=").append(ByteArrayFormat.format(entitlementId)).append(",CreatedDate=").append(new Date(createdDate)).append(",ExpiredDate=")
                .append(new Date(expiredDate)).append(",Type=").append(type).append(",ConsumedCount=").append(consumedCount).append(",RemainingCount=").append(remainingCount).append(",Annotation=")
                .append(ByteArrayFormat.format(annotation)).append("]");
        return new String(tmp);
    }
}
