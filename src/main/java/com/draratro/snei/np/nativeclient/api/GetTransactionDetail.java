/*
 * Looks up a single transaction by id through "getTranDetail.action". setParams puts the id into
 * the inherited params map, and printResult prints the hex response and then the transaction
 * detail element returned by the parser.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.tlv.TransactionDetailInfoTLV;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * This command is for retrieving the detailed information for a single transaction.<br>
 *
 */
public class GetTransactionDetail extends APIBase {

    public GetTransactionDetail(NativeClient nativeClient) {
        super(nativeClient, "getTranDetail.action");
    }

    public void setParams(String transactionId) {
        super.params.put("transactionId", transactionId);
    }

    public void printResult() {
        printDebug(BinaryUtil.toHexStringForDebug(response));
        // The cast expects the parser to return a TransactionDetailInfoTLV for this tag.
        printDebug(((TransactionDetailInfoTLV) super.getParser().getInstance(
                Tag.TRANSACTION_DETAIL_INFO_TLV)).toTlvString(0));
    }
}
