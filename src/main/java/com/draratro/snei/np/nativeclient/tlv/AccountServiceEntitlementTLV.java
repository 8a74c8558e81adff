/*
 * Decodes a service-entitlement record. From protocol version 5 a SKU id leads the fixed block.
 * Then come the entitlement id, an active indicator, active and inactive timestamps, a use limit
 * and a use count, followed by a nested name TLV and an optional reward-info list. pack reads
 * fields in that order and toTlvString prints them under the same version check. Setters change
 * fields after parsing, but nothing here writes them back to bytes.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.Date;

public class AccountServiceEntitlementTLV extends TLV {

	public static final int ENTITLEMENT_ID_LENGTH = 49;
	public static final int ACTIVE_IND_FLAG_LENGTH = 4;
	public static final int SKU_ID_LENGTH = 57;

	private String entitlementId;
	private long isActiveInd;
	private long activeDate;
	private long inactiveDate;
	private long useLimit;
	private long totalUseCount;
	private String skuId;
	private StringTLV entitlementNameTLV = null;
	private ListTLV rewardInfoTLV;

	
	public AccountServiceEntitlementTLV() {
		super(Tag.ACCOUNT_SERVICE_ENTITLEMENT_TLV);
	}

	public AccountServiceEntitlementTLV(Tag tag) {
		super(tag);
	}

	public long getActiveDate() {
		return activeDate;
	}

	public String getEntitlementId() {
		return entitlementId;
	}

	public StringTLV getEntitlementNameTLV() {
		return entitlementNameTLV;
	}

	public long getInactiveDate() {
		return inactiveDate;
	}

	public long getIsActiveInd() {
		return isActiveInd;
	}

	public ListTLV getRewards() {
		return rewardInfoTLV;
	}

	public String getSkuId() {
		return skuId;
	}

	public long getTotalUseCount() {
		return totalUseCount;
	}

	public long getUseLimit() {
		return useLimit;
	}

	@Override
	public int pack(byte[] dat) {
		int packed = super.pack(dat);
		// fields follow the 4-byte TLV header
		int offset = 4;

		// Worked offsets with version 5: SKU 4 to 61, entitlement id to 110, flag to 114, dates to
		// 122 and 130, limit to 134, use count to 138. Without version 5, everything sits 57 bytes
		// earlier and the nested TLVs start at 81.
		if (isSupportedVersion(5)) {
			this.skuId = createString(dat, offset, SKU_ID_LENGTH); offset += SKU_ID_LENGTH;
		}
		this.entitlementId = createString(dat, offset, ENTITLEMENT_ID_LENGTH); offset += ENTITLEMENT_ID_LENGTH;
		this.isActiveInd = BinaryUtil.getUInt32(dat, offset); offset += ACTIVE_IND_FLAG_LENGTH;
		// Timestamps are kept as raw longs. toTlvString wraps them in Date, which takes them as
		// milliseconds since the epoch.
		this.activeDate = BinaryUtil.getTimestamp(dat, offset); offset += 8;
		this.inactiveDate = BinaryUtil.getTimestamp(dat, offset); offset += 8;
		this.useLimit = BinaryUtil.getUInt32(dat, offset); offset += 4;
		this.totalUseCount = BinaryUtil.getUInt32(dat, offset); offset += 4;

		TLVParser parser = new TLVParser(dat, offset, protocolVersion);

		this.entitlementNameTLV = (StringTLV)parser.getInstance(Tag.ENTITLEMENT_NAME);

		// The reward list is optional, so this can stay null; toTlvString checks for that before
		// printing.
		rewardInfoTLV = (ListTLV)parser.getOptionalInstance(Tag.LIST, Tag.REWARD_INFO_TLV);

		return packed;
	}

	public void setActiveDate(long activeDate) {
		this.activeDate = activeDate;
	}

	public void setEntitlementId(String entitlementId) {
		this.entitlementId = entitlementId;
	}

	public void setEntitlementNameTLV(StringTLV entitlementNameTLV) {
		this.entitlementNameTLV = entitlementNameTLV;
	}

	public void setInactiveDate(long inactiveDate) {
		this.inactiveDate = inactiveDate;
	}

	public void setIsActiveInd(long isActiveInd) {
		this.isActiveInd = isActiveInd;
	}

	public void setTotalUseCount(long totalUseCount) {
		this.totalUseCount = totalUseCount;
	}

	public void setUseLimit(long useLimit) {
		this.useLimit = useLimit;
	}

	@Override
	public String toTlvString(int deep) {
		StringBuilder bld = super.toTlvHeaderString(deep);
		String indt = super.getIndentStr(deep);
		deep++;

		if (this.isSupportedVersion(5)) {
			bld.append(indt).append("skuId:                   " + skuId + "\n");
		}
		bld.append(indt).append("entitlementId:          " + entitlementId + "\n");
		bld.append(indt).append("isActive:                    " + isActiveInd + "\n");
		bld.append(indt).append("activeDate:        " + new Date(activeDate) + "\n");
		bld.append(indt).append("inactiveDate:        " + new Date(inactiveDate) + "\n");
		bld.append(indt).append("useLimit:         " + useLimit + "\n");
		bld.append(indt).append("totalUseCount:         " + totalUseCount + "\n");

		// This label gets no indent, and the name TLV is dereferenced, so it must be present, as
		// it is after pack.
		bld.append("entitlementNameTLV:         " + entitlementNameTLV.toTlvString(deep) + "\n");
		
		// The reward list is parsed for any version but printed only from version 5 and when
		// present. deep is raised again so its entries nest one level further.
		if (this.isSupportedVersion(5) && rewardInfoTLV != null) {
			deep++;
			bld.append(indt).append("rewardInfo:    " + rewardInfoTLV.toTlvString(deep) + "\n");
		}

		return bld.toString();
	}
}
