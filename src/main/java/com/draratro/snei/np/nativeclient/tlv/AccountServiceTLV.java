/*
 * Decodes an account-service record: a 33-byte service id, a last-update timestamp and two 4-byte
 * flags, then three nested string TLVs for the provider name, title name and image URL. Getters
 * expose the flags as booleans and the nested TLVs as plain strings. The string setters create the
 * nested TLV on first use, so a record can be built without pack. toTlvString prints the fixed
 * fields and then the nested TLVs.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.Date;

public class AccountServiceTLV extends TLV {

	/**
	 * With the header, these widths put the nested TLVs at offset 4 + 33 + 8 + 4 + 4 = 53.
	 */
	public static final int SERVICE_ID_LENGTH = 33;
	public static final int LAST_UPDATE_DATE_LENGTH = 8;
	public static final int SERVICE_ENTITLEMENT_FLAG_LENGTH = 4;
	public static final int SUBSCRIPTION_FLAG_LENGTH = 4;

	private String serviceId = null;
	private long lastUpdateDate = 0;
	private long serviceEntitlementFlag = 0;
	private long subscriptionFlag = 0;
	protected StringTLV spNameTLV = null;
	protected StringTLV titleNameTLV = null;
	protected StringTLV imageUrlTLV = null;

	public AccountServiceTLV() {
		super(Tag.ACCOUNT_SERVICE_TLV);
	}

	public AccountServiceTLV(Tag tag) {
		super(tag);
	}

	/**
	 * Dereferences the nested TLV, so it throws NullPointerException unless pack or setImageUrlTLV
	 * has run; the other two name getters behave the same way.
	 */
	public String getImageUrlTLV() {
		return imageUrlTLV.getValue();
	}

	/**
	 * Builds a new Date from the stored milliseconds on every call.
	 */
	public Date getLastUpdateDate() {
		return new Date(lastUpdateDate);
	}

	/**
	 * Only a stored 1 reads as true; 0, 2 or any other value reads as false.
	 */
	public boolean getServiceEntitlementFlag() {
		return serviceEntitlementFlag == 1;
	}

	public String getServiceId() {
		return serviceId;
	}

	public String getSpNameTLV() {
		return spNameTLV.getValue();
	}

	public boolean getSubscriptionFlag() {
		return subscriptionFlag == 1;
	}

	public String getTitleNameTLV() {
		return titleNameTLV.getValue();
	}

	@Override
	public int pack(byte[] dat) {
		int packed = super.pack(dat);
		// fields follow the 4-byte TLV header
		int offset = 4;

		this.serviceId = createString(dat, offset, SERVICE_ID_LENGTH); offset += SERVICE_ID_LENGTH;
		this.lastUpdateDate = BinaryUtil.getTimestamp(dat, offset); offset += LAST_UPDATE_DATE_LENGTH;
		this.serviceEntitlementFlag = BinaryUtil.getUInt32(dat, offset); offset += SERVICE_ENTITLEMENT_FLAG_LENGTH;
		this.subscriptionFlag = BinaryUtil.getUInt32(dat, offset); offset += SUBSCRIPTION_FLAG_LENGTH;
	
		TLVParser parser = new TLVParser(dat, offset, protocolVersion);

		this.spNameTLV = (StringTLV)parser.getInstance(Tag.SP_NAME_TLV);
		this.titleNameTLV = (StringTLV)parser.getInstance(Tag.TITLE_NAME);
		this.imageUrlTLV = (StringTLV)parser.getInstance(Tag.IMAGE_URL_TLV);

		return packed;
	}

	public void setImageUrlTLV(String imageUrlTLV) throws NativeClientException {
		// The nested TLV is created on the first set, with the same tag pack uses, and reused on
		// later calls. A later pack replaces it.
		if (this.imageUrlTLV == null) {
			this.imageUrlTLV = new StringTLV(Tag.IMAGE_URL_TLV);
		}
		this.imageUrlTLV.setValue(imageUrlTLV);
	}

	public void setLastUpdateDate(Date lastUpdateDate) {
		// Stored as milliseconds; a null Date throws NullPointerException here.
		this.lastUpdateDate = lastUpdateDate.getTime();
	}

	public void setServiceEntitlementFlag(boolean serviceEntitlementFlag) {
		// Stored as 1 or 0 so the boolean getter returns what was set.
		this.serviceEntitlementFlag = serviceEntitlementFlag ? 1 : 0;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public void setSpNameTLV(String spNameTLV) throws NativeClientException {
		if (this.spNameTLV == null) {
			this.spNameTLV = new StringTLV(Tag.SP_NAME_TLV);
		}
		this.spNameTLV.setValue(spNameTLV);
	}

	public void setSubscriptionFlag(boolean subscriptionFlag) {
		this.subscriptionFlag = subscriptionFlag ? 1 : 0;
	}

	public void setTitleNameTLV(String titleNameTLV) throws NativeClientException {
		if (this.titleNameTLV == null) {
			this.titleNameTLV = new StringTLV(Tag.TITLE_NAME);
		}
		this.titleNameTLV.setValue(titleNameTLV);
	}

	@Override
	public String toTlvString(int deep) {
		StringBuilder bld = super.toTlvHeaderString(deep);
		String indt = super.getIndentStr(deep);
		deep++;

		bld.append(indt).append("serviceId:          " + serviceId + "\n");
		bld.append(indt).append("lastUpdateDate:         " + new Date(lastUpdateDate) + "\n");
		bld.append(indt).append("serviceEntitlementFlag:        " + serviceEntitlementFlag + "\n");
		bld.append(indt).append("subscriptionFlag:        " + subscriptionFlag + "\n");
		bld.append(indt).append("titleNameTLV:         " + titleNameTLV.toTlvString(deep) + "\n");
		// This label gets no indent. The title and image TLVs are printed unconditionally, while
		// the provider name is skipped when null.
		bld.append("imageUrlTLV:         " + imageUrlTLV.toTlvString(deep) + "\n");
		if (spNameTLV != null) {
			bld.append(indt).append("spNameTLV:         " + spNameTLV.toTlvString(deep) + "\n");
		}
		return bld.toString();
	}
}
