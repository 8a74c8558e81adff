/*
 * Places a purchase through "purch.action". The three setParams variants choose whether a
 * password, a pin or both are sent. Each always puts quickPurchase and adds titleId and
 * autoDepositFlag only when they are non-null. printResult branches on the second response byte:
 * one branch prints a spending-limit element, and the other prints wallet info, transaction info,
 * the transaction id and an optional top-up amount.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.SpendingLimitTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.tlv.TransactionInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.UInt32TLV;
import com.draratro.snei.np.nativeclient.tlv.ULong64TLV;
import com.draratro.snei.np.nativeclient.tlv.WalletInfoTLV;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

/**
 * This command is for making a purchase on behalf of the Authenticated User.<br>
 * 
 */
public class Purchase extends APIBase {

    public Purchase(NativeClient nativeClient) {
        super(nativeClient, "purch.action");
    }

    /**
     * A null password, titleId or autoDepositFlag leaves its key out, but quickPurchase is put
     * even when it is null.
     */
    public void setParams(String password, String quickPurchase, String titleId, String autoDepositFlag) {
        if (password != null) {
            super.params.put("password", password);
        }
        super.params.put("quickPurchase", quickPurchase);
        if (titleId != null) {
            super.params.put("titleId", titleId);
        }
        if (autoDepositFlag != null) {
            super.params.put("autoDepositFlag", autoDepositFlag);
        }
    }

    /**
     * Combines the two other forms: the password and the pin are each sent only when non-null, so
     * both can appear together.
     */
    public void setParams(String password, String quickPurchase, String titleId, String autoDepositFlag, String pin) {
        if (password != null) {
            super.params.put("password", password);
        }
        if (pin != null) {
            super.params.put("pin", pin);
        }

        super.params.put("quickPurchase", quickPurchase);
        if (titleId != null) {
            super.params.put("titleId", titleId);
        }
        if (autoDepositFlag != null) {
            super.params.put("autoDepositFlag", autoDepositFlag);
        }
    }

    /**
     * Same as the four-argument setParams, but sends a pin in place of the password.
     */
    public void setParamsWithPin(String pin, String quickPurchase, String titleId, String autoDepositFlag) {
        if (pin != null) {
            super.params.put("pin", pin);
        }
        super.params.put("quickPurchase", quickPurchase);
        if (titleId != null) {
            super.params.put("titleId", titleId);
        }
        if (autoDepositFlag != null) {
            super.params.put("autoDepositFlag", autoDepositFlag);
        }
    }

    public void printResult() {
        printDebug(BinaryUtil.toHexStringForDebug(response));
        TLVParser parser = super.getParser();
        // When the byte at index 1 equals 0x20, only the spending-limit element is printed. Any
        // other value takes the branch that reads the four purchase elements.
        if (response[1] == 0x20) {
            printDebug(((SpendingLimitTLV) parser.getInstance(Tag.SPENDING_LIMIT_TLV)).toTlvString(0));
        } else {
            printDebug(((WalletInfoTLV) parser.getInstance(Tag.WALLET_INFO_TLV)).toTlvString(0));
            printDebug(((TransactionInfoTLV) parser.getInstance(Tag.TRANSACTION_INFO_TLV)).toTlvString(0));
            printDebug(((ULong64TLV) parser.getInstance(Tag.TRANSACTION_ID_TLV)).toTlvString(0));

            // The result may be null, and the top-up line is printed only when the parser finds
            // the element.
            UInt32TLV topupTlv = (UInt32TLV) parser.getOptionalInstance(Tag.TOPUP_AMOUNT_TLV);
            if (topupTlv != null) {
                printDebug(topupTlv.toTlvString(0));
            }
        }
    }

}
