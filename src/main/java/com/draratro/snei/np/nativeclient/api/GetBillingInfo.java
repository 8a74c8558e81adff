/*
 * Requests billing information for a payment type and prints the parsed reply. printResult writes
 * a hex dump, every LIST element, then six address strings: three street lines, city, province
 * code and postal code. Last comes the credit-card info, printed only when present. setParams
 * stores the payment type as the only request parameter.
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

public class GetBillingInfo extends APIBase {
    
    /**
     * The constructor.
     * <P>
     * @param client - a native client
     * <P>
     * @see APIBase#APIBase(NativeClient, String)
     */
    public GetBillingInfo(NativeClient client) {
        super(client, "getBillInfo.action");
    }

    @Override
    public void printResult() {
        printDebug(BinaryUtil.toHexStringForDebug(this.response));
        TLVParser     parser  = super.getParser();
        // All LIST elements are fetched at once and each is cast to ListTLV before printing, in
        // the order the parser returns them.
        List<TLV>     ltlvs   = (List<TLV>) parser.getInstances(Tag.LIST);
        for (TLV ltlv : ltlvs) {
        	printDebug(((ListTLV)ltlv).toTlvString(0));
        }
        // All six address elements are looked up and cast before any of them is printed, so a
        // failing lookup or cast stops the method before any address line is written.
        StringTLV     stlv_st1  = (StringTLV)     parser.getInstance(Tag.STREET_ADDRESS1);
        StringTLV     stlv_st2  = (StringTLV)     parser.getInstance(Tag.STREET_ADDRESS2);
        StringTLV     stlv_st3  = (StringTLV)     parser.getInstance(Tag.STREET_ADDRESS3);
        StringTLV     stlv_ct   = (StringTLV)     parser.getInstance(Tag.CITY);
        StringTLV     stlv_pc   = (StringTLV)     parser.getInstance(Tag.PROVINCE_CODE_TLV);
        StringTLV     stlv_pl   = (StringTLV)     parser.getInstance(Tag.POSTAL_CODE);
        // Optional element: a null result means the reply carried no card info, and the check
        // below skips it.
        CreditCardInfo  CreditInfo = (CreditCardInfo) parser.getOptionalInstance(Tag.CREDIT_CARD_INFO);
        printDebug(stlv_st1.toTlvString(0));
        printDebug(stlv_st2.toTlvString(0));
        printDebug(stlv_st3.toTlvString(0));
        printDebug(stlv_ct.toTlvString(0));
        printDebug(stlv_pc.toTlvString(0));
        printDebug(stlv_pl.toTlvString(0));
        if(CreditInfo != null){
            printDebug(CreditInfo.toTlvString(0));
        }
    }

    /**
     * Sets the parameters to the request object.
     * 
     * @param paymentType   : payment type :
     */
    public void setParams(String paymentType) { 
        this.params.put("paymentType",   paymentType);
    }

}
