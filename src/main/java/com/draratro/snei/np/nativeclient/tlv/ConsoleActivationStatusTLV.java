/*
 * Decodes and prints a console activation status: three 4-byte numbers, plus two 4-byte counts
 * when isSupportedVersion(4) is true. Unlike the other records here, it also has setters, so
 * callers can change the fields after pack. pack and toTlvString apply the same version check, so
 * the counts are printed only in the case where pack reads them. Otherwise the counts keep their
 * initial 0 unless a setter changed them.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class ConsoleActivationStatusTLV extends TLV {
    private long activationType;
    private long platformId;
    private long isActivated;
    /**
     * These two start at 0 so they have a defined value when the version check in pack skips them.
     */
    private long activatedConsoleCount = 0;
    private long maxActivationCount = 0;

    public ConsoleActivationStatusTLV() {
        this(Tag.CONSOLE_ACTIVATION_STATUS);
    }

    public ConsoleActivationStatusTLV(Tag tag) {
        super(tag);
    }

    public long getActivatedConsoleCount() {
        return activatedConsoleCount;
    }

    /**
     * Returns activationType. getActivationTarget/setActivationTarget and
     * getActivationType/setActivationType all use that single field.
     */
    public long getActivationTarget() {
        return activationType;
    }

    public long getActivationType() {
        return activationType;
    }

    public long getIsActivated() {
        return isActivated;
    }

    public long getMaxActivationCount() {
        return maxActivationCount;
    }

    public long getPlatformId() {
        return platformId;
    }

    @Override
    public int pack(byte[] packedData) {
        int length = super.pack(packedData);
        // Fields start right after the tag and length header
        int offset = 4;

        // Offsets: activationType 4..7, platformId 8..11, isActivated 12..15.
        activationType = BinaryUtil.getUInt32(packedData, offset);
        offset += 4;
        platformId = BinaryUtil.getUInt32(packedData, offset);
        offset += 4;
        isActivated = BinaryUtil.getUInt32(packedData, offset);
        offset += 4;
        // When the check passes, activatedConsoleCount is read at 16..19 and maxActivationCount at
        // 20..23, the last field read.
        if (super.isSupportedVersion(4)) {
            activatedConsoleCount = BinaryUtil.getUInt32(packedData, offset);
            offset += 4;
            maxActivationCount = BinaryUtil.getUInt32(packedData, offset);
        }

        return length;
    }

    public void setActivatedConsoleCount(long activatedConsoleCount) {
        this.activatedConsoleCount = activatedConsoleCount;
    }

    public void setActivationTarget(long activationTarget) {
        this.activationType = activationTarget;
    }

    public void setActivationType(long activationType) {
        this.activationType = activationType;
    }

    public void setIsActivated(long isActivated) {
        this.isActivated = isActivated;
    }

    public void setMaxActivationCount(long maxActivationCount) {
        this.maxActivationCount = maxActivationCount;
    }

    public void setPlatformId(long platformId) {
        this.platformId = platformId;
    }

    @Override
    public String toTlvString(int indent) {

        StringBuilder retValue = super.toTlvHeaderString(indent);
        String indentStr = super.getIndentStr(indent);

        retValue.append(indentStr);
        retValue.append("activationType:   " + activationType + "\n");
        retValue.append(indentStr);
        retValue.append("platformId:         " + platformId + "\n");
        retValue.append(indentStr);
        retValue.append("isActivated:            " + isActivated + "\n");
        // Uses the same check as pack, so the printed lines match the fields that pack read.
        if (super.isSupportedVersion(4)) {
            retValue.append(indentStr);
            retValue.append("activatedConsoleCount:" + activatedConsoleCount + "\n");
            retValue.append(indentStr);
            retValue.append("maxActivationCount: " + maxActivationCount + "\n");
        }
        return retValue.toString();
    }
}
