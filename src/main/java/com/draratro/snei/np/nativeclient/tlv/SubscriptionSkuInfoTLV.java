/*
 * Decodes a subscription SKU: a 57-byte id, three 4-byte numbers and a nested SKU name TLV, then
 * prints them.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.util.BinaryUtil;

public class SubscriptionSkuInfoTLV extends TLV {

	public static final int SKU_ID_LENGTH = 57;

	/**
	 * Package-private fields, so other classes in this package can read them directly.
	 */
	String skuId;

	long purchasabilityFlag;
	long subscribableFlag;
	long price;
	StringTLV skuName;

	public SubscriptionSkuInfoTLV() {
		// The no-argument constructor tags the object with VOUCHER_SKU_INFO_TLV, and that tag is
		// what getHeader and the debug header use.
		this(Tag.VOUCHER_SKU_INFO_TLV);
		this.skuId = null;

		this.purchasabilityFlag = 0;
		this.subscribableFlag = 0;
		this.price = 0;
		this.skuName = null;
	}

	public SubscriptionSkuInfoTLV(Tag tag) {
		super(tag);
	}

	public long getPrice() {
		return price;
	}

	public long getPurchasabilityFlag() {
		return purchasabilityFlag;
	}

	public String getSkuId() {
		return skuId;
	}

	public StringTLV getSkuName() {
		return skuName;
	}

	public long getSubscribableFlag() {
		return subscribableFlag;
	}

	@Override
	public int pack(byte[] bytes) {
		int length = super.pack(bytes);
		int offset = TLV_HEADER_OFFSET;
		/* skuId: 57byte */
		skuId = createString(bytes, offset, SKU_ID_LENGTH);
		offset += SKU_ID_LENGTH;
		/* purchasabilityFlag: 4byte */
		purchasabilityFlag = BinaryUtil.getUInt32(bytes, offset);
		offset += 4;
		/* subscribableFlag: 4byte */
		subscribableFlag = BinaryUtil.getUInt32(bytes, offset);
		offset += 4;
		/* price: 4byte */
		price = BinaryUtil.getUInt32(bytes, offset);
		offset += 4;
		/* SkuNameTLV */
		TLVParser parser = new TLVParser(bytes, offset, protocolVersion);
		skuName = (StringTLV) parser.getInstance(Tag.SKU_NAME_TLV);
		return length;
	}

	@Override
	public String toTlvString(int indent) {
		StringBuilder sb = super.toTlvHeaderString(indent);
		String space = super.getIndentStr(indent);

		sb.append(space).append("skuId:               " + skuId + "\n");
		sb.append(space).append("purchasabilityFlag:  " + purchasabilityFlag + "\n");
		sb.append(space).append("subscribableFlag:    " + subscribableFlag + "\n");
		sb.append(space).append("price:               " + price + "\n");
		// skuName is dereferenced, so pack must have set it.
		sb.append(space).append("skuName:             " + skuName.toTlvString(indent + 1) + "\n");

		return sb.toString();
	}
}
