/*
 * Previews a purchase through "purPrev.action". setParams always puts quickPurchase and adds
 * password, pin and autoDepositFlag only when they are non-null. Both printResult forms walk the
 * same sequence: hex dump, wallet info, balance after the transaction, transaction info, then the
 * optional top-up and spending-limit elements. One form writes through printDebug and the other to
 * a PrintStream, and both catch any exception and only print its stack trace.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.tlv.SpendingLimitTLV;
import com.draratro.snei.np.nativeclient.tlv.TLVParser;
import com.draratro.snei.np.nativeclient.tlv.Tag;
import com.draratro.snei.np.nativeclient.tlv.TransactionInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.UInt32TLV;
import com.draratro.snei.np.nativeclient.tlv.WalletInfoTLV;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.io.PrintStream;

/**
 * This command previews a purchase. With this command, balance information and spending limit information
 * is retrieved.
 * <P>
 * <br>
 * 
 */
public class PurchasePreview extends APIBase {

    public PurchasePreview(NativeClient nativeClient) {
        super(nativeClient, "purPrev.action");
    }

    /**
     * Password-only form: a null password or autoDepositFlag leaves its key out, while
     * quickPurchase is put unconditionally.
     */
    public void setParams(String password, String quickPurchase, String autoDepositFlag) {
        if (password != null) {
            super.params.put("password", password);
        }
        super.params.put("quickPurchase", quickPurchase);
        if (autoDepositFlag != null) {
            super.params.put("autoDepositFlag", autoDepositFlag);
        }
    }

    /**
     * Like the three-argument form, but also sends the pin when it is given, so the password and
     * the pin can both be present.
     */
    public void setParams(String password, String quickPurchase, String autoDepositFlag, String pin) {
        if (password != null) {
            super.params.put("password", password);
        }
        if (pin != null) {
            super.params.put("pin", pin);
        }
        super.params.put("quickPurchase", quickPurchase);
        if (autoDepositFlag != null) {
            super.params.put("autoDepositFlag", autoDepositFlag);
        }
    }

    public void printResult() {
        // Any exception thrown while reading, casting or printing is caught below and only its
        // stack trace is printed. Output can therefore stop partway through, and the caller
        // receives no exception.
        try {
            printDebug(BinaryUtil.toHexStringForDebug(response));
            TLVParser parser = super.getParser();
            // These three elements are read with getInstance and used without a null check, unlike
            // the two read later with getOptionalInstance.
            printDebug(((WalletInfoTLV) parser.getInstance(Tag.WALLET_INFO_TLV)).toTlvString(0));
            printDebug(((UInt32TLV) parser.getInstance(Tag.WALLET_BALANCE_AFTER_TRANSACTION_TLV)).toTlvString(0));
            printDebug(((TransactionInfoTLV) parser.getInstance(Tag.TRANSACTION_INFO_TLV)).toTlvString(0));

            // The top-up amount and the spending limit may each be missing, and a null result only
            // skips that line.
            UInt32TLV topupTlv = (UInt32TLV) parser.getOptionalInstance(Tag.TOPUP_AMOUNT_TLV);
            if (topupTlv != null) {
                printDebug(topupTlv.toTlvString(0));
            }

            SpendingLimitTLV spendingLimitTlv = (SpendingLimitTLV) parser
                    .getOptionalInstance(Tag.SPENDING_LIMIT_TLV);
            if (spendingLimitTlv != null) {
                printDebug(spendingLimitTlv.toTlvString(0));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Mirrors printResult() step for step but writes to the given stream. A caught exception's
     * stack trace still goes to standard error, not to ps.
     */
    public void printResult(PrintStream ps) {
        try {
            ps.println(BinaryUtil.toHexStringForDebug(response));
            TLVParser parser = super.getParser();
            ps.println(((WalletInfoTLV) parser.getInstance(Tag.WALLET_INFO_TLV)).toTlvString(0));
            ps.println(((UInt32TLV) parser.getInstance(Tag.WALLET_BALANCE_AFTER_TRANSACTION_TLV)).toTlvString(0));
            ps.println(((TransactionInfoTLV) parser.getInstance(Tag.TRANSACTION_INFO_TLV)).toTlvString(0));

            UInt32TLV topupTlv = (UInt32TLV) parser.getOptionalInstance(Tag.TOPUP_AMOUNT_TLV);
            if (topupTlv != null) {
                ps.println(topupTlv.toTlvString(0));
            }

            SpendingLimitTLV spendingLimitTlv = (SpendingLimitTLV) parser
                    .getOptionalInstance(Tag.SPENDING_LIMIT_TLV);
            if (spendingLimitTlv != null) {
                ps.println(spendingLimitTlv.toTlvString(0));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
