/*
 * Requests the master billing record for one payment type through getMasterBill.action and prints
 * the reply for debugging. setParams stores paymentType in the inherited params map. printResult
 * prints the raw response as hex, then every LIST element, then the three street lines, city,
 * province code and postal code, and finally the credit card block when the reply has one.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.CreditCardInfo;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.StringTLV;
import com.draratro.snei.np.nativeclient.tlv.TLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.util.List;

public class GetMasterBillingInfo extends APIBase
{
	public GetMasterBillingInfo(NativeClient nativeClient)
	{
		super(nativeClient, "getMasterBill.action");
	}

	public void setParams(String paymentType)
	{
		params.put("paymentType", paymentType);
	}

	@Override
	public void printResult()
	{
		printDebug(BinaryUtil.toHexStringForDebug(response));
        TLVParser parser = getParser();
        // Every LIST element found is printed, so a reply with no LIST prints nothing at this
        // step.
        List<TLV> list = parser.getInstances(Tag.LIST);
        for(TLV tlv : list)
            printDebug(((ListTLV)tlv).toTlvString(0));

        // The six address fields come from getInstance and are dereferenced without a check, so
        // each must be present. The card block below comes from getOptionalInstance and is
        // null-checked, so only the card may be missing.
        StringTLV strAdr1 = (StringTLV)parser.getInstance(Tag.STREET_ADDRESS1);
        StringTLV strAdr2 = (StringTLV)parser.getInstance(Tag.STREET_ADDRESS2);
        StringTLV strAdr3 = (StringTLV)parser.getInstance(Tag.STREET_ADDRESS3);
        StringTLV city = (StringTLV)parser.getInstance(Tag.CITY);
        StringTLV province = (StringTLV)parser.getInstance(Tag.PROVINCE_CODE_TLV);
        StringTLV postal = (StringTLV)parser.getInstance(Tag.POSTAL_CODE);
        CreditCardInfo creditCardInfo = (CreditCardInfo)parser.getOptionalInstance(Tag.CREDIT_CARD_INFO);
        printDebug(strAdr1.toTlvString(0));
        printDebug(strAdr2.toTlvString(0));
        printDebug(strAdr3.toTlvString(0));
        printDebug(city.toTlvString(0));
        printDebug(province.toTlvString(0));
        printDebug(postal.toTlvString(0));
        if(creditCardInfo != null)
        {
            printDebug(creditCardInfo.toTlvString(0));
        }
	}
}
