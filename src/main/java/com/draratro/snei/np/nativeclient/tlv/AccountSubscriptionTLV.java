/*
 * Decodes an account-subscription record. The fixed block holds an optional SKU id from protocol
 * version 5, the next SKU id, status, renewal date, price and plan-change availability, then start
 * and end dates from version 5. After that come nested TLVs: product name, current SKU name, an
 * optional SKU name, a list of subscription SKUs and, from version 5, an optional reward list.
 * There are no setters: pack fills the fields and toTlvString shows them using the same version
 * checks.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.Date;

public class AccountSubscriptionTLV extends TLV {

	public static final int NEXT_SKU_ID_LENGTH = 57;
	public static final int SKU_ID_LENGTH = 57;
	
	private String skuId;
	private String nextSkuId;
	private long status = 0;
	private Date renewalDate;
	private long price = 0;
	private long changePlanAvailability = 0;
	private Date startDate;
	private Date endDate;

	private ListTLV subscriptionSKUs;
	private StringTLV productNameTLV;
	private StringTLV currentSkuNameTLV;
	private StringTLV skuNameTLV;
	private ListTLV rewardInfoTLV;

	public AccountSubscriptionTLV() {
		super(Tag.ACCOUNT_SUBSCRIPTION_TLV);
	}

	public AccountSubscriptionTLV(Tag tag) {
		super(tag);
	}

	public long getChangePlanAvailability() {
		return changePlanAvailability;
	}

	public StringTLV getCurrentSkuNameTLV() {
		return currentSkuNameTLV;
	}
	
	/**
	 * Start and end dates stay null before pack and below version 5, and then print as null.
	 */
	public Date getEndDate() {
		return endDate;
	}

	public String getNextSkuId() {
		return nextSkuId;
	}

	public long getPrice() {
		return price;
	}

	public StringTLV getProductNameTLV() {
		return productNameTLV;
	}

	public Date getRenewalDate() {
		return renewalDate;
	}

	public ListTLV getRewards() {
		return rewardInfoTLV;
	}

	public String getSkuId() {
		return skuId;
	}

	public StringTLV getSkuNameTLV() {
		return skuNameTLV;
	}

	public Date getStartDate() {
		return startDate;
	}
	
	public long getStatus() {
		return status;
	}

	public ListTLV getSubscriptionSKUs() {
		return subscriptionSKUs;
	}

	@Override
	public int pack(byte[] dat) {
		int packed = super.pack(dat);
		// fields follow the 4-byte TLV header
		int offset = 4;

		// Worked offsets with version 5: SKU 4 to 61, next SKU to 118, status 122, renewal 130,
		// price 134, availability 138, start 146, end 154. Below version 5, the SKU and both dates
		// are skipped and the nested TLVs start at 81.
		if (this.isSupportedVersion(5)) {
			this.skuId = createString(dat, offset, SKU_ID_LENGTH); offset += SKU_ID_LENGTH;
		}
		this.nextSkuId = createString(dat, offset, NEXT_SKU_ID_LENGTH); offset += NEXT_SKU_ID_LENGTH;
		this.status = BinaryUtil.getUInt32(dat, offset); offset += 4;
		// The renewal date is read with getTimestamp, while start and end below use getLong64;
		// each result is wrapped in a Date as milliseconds.
		this.renewalDate = new Date(BinaryUtil.getTimestamp(dat, offset)); offset += 8;
		this.price = BinaryUtil.getUInt32(dat, offset); offset += 4;
		this.changePlanAvailability = BinaryUtil.getUInt32(dat, offset); offset += 4;

		if (this.isSupportedVersion(5)) {
			this.startDate = new Date(BinaryUtil.getLong64(dat, offset)); offset += 8;
			this.endDate = new Date(BinaryUtil.getLong64(dat, offset)); offset += 8;
		}

		TLVParser parser = new TLVParser(dat, offset, protocolVersion);

		this.productNameTLV = (StringTLV)parser.getInstance(Tag.PRODUCT_NAME_TLV);
		this.currentSkuNameTLV = (StringTLV)parser.getInstance(Tag.CURRENT_SKU_NAME_TLV); 
		// The SKU name and reward list are optional and may stay null; toTlvString prints null for
		// them instead of dereferencing.
		this.skuNameTLV = (StringTLV)parser.getOptionalInstance(Tag.SKU_NAME_TLV);
		// Unlike the reward list, the SKU list is fetched with getInstance rather than
		// getOptionalInstance, and toTlvString dereferences it.
		this.subscriptionSKUs = (ListTLV)parser.getInstance(Tag.LIST, Tag.SUBSCRIPTION_SKU_INFO_TLV);
		
		if (this.isSupportedVersion(5)) {
			this.rewardInfoTLV = (ListTLV)parser.getOptionalInstance(Tag.LIST, Tag.REWARD_INFO_TLV);			
		}

		return packed;
	}

	@Override
	public String toTlvString(int deep) {
		StringBuilder bld = super.toTlvHeaderString(deep);
		String indt = super.getIndentStr(deep);
		deep++;

		if (this.isSupportedVersion(5)) {
			bld.append(indt).append("skuId:               " + skuId + "\n");
		}
		bld.append(indt).append("nextSkuId:               " + nextSkuId + "\n");
		bld.append(indt).append("status:              " + status + "\n");
		bld.append(indt).append("renewalDate:         " + renewalDate + "\n");
		bld.append(indt).append("price:               " + price + "\n");
		bld.append(indt).append("changePlanAvailability:" + changePlanAvailability + "\n");

		if (this.isSupportedVersion(5)) {
			bld.append(indt).append("startDate:               " + startDate + "\n");
			bld.append(indt).append("endDate:               " + endDate + "\n");
		}

		// deep is raised a second time, so nested TLVs print two levels below this record's
		// fields.
		deep++;
		// reward info is only parsed from protocol version 5 on
		return bld.append(indt).append("productName:         " + productNameTLV.toTlvString(deep) + "\n").append(indt).append("currentSkuName:         "
				+ currentSkuNameTLV.toTlvString(deep) + "\n").append(indt).append("skuName:             " + (skuNameTLV != null ? skuNameTLV.toTlvString(deep) : null) + "\n").append(indt).append(
				"subscriptionSKUs:    " + subscriptionSKUs.toTlvString(deep) + "\n").append(indt).append("rewardInfo:    " + (rewardInfoTLV != null ? rewardInfoTLV.toTlvString(deep) : null) + "\n").toString();
	}
}
