/*
 * Three lookup tables let switch statements over PrefetchUtil.PrefetchErrorCode, AccountErrorCode
 * and ResultStatus branch on small fixed labels instead of on enum ordinals. Each table is an int
 * array sized to its enum's values().length and indexed by ordinal(). Listed constants get labels
 * in listing order, and the rest keep Java's default of 0. The static block fills all three tables
 * once, when the class is first used, so they are complete before any read.
 */
package com.draratro.snei.mu.phone.fw.appbase;

import com.draratro.snei.mu.middleware.soda.api.prefetch.PrefetchUtil;
import com.draratro.snei.mu.phone.np.reasoncode.AccountErrorCode;

class PrefetchAccountResultSwitchMaps
{

    /**
     * Prefetch error table: sixteen constants, from ABORT to UNKNOWN_ERROR, receive labels 1 to
     * 16.
     */
    static final int $SwitchMap$com$sony$snei$mu$middleware$soda$api$prefetch$PrefetchUtil$PrefetchErrorCode[];
    /**
     * Indexed by AccountErrorCode ordinals and filled after the prefetch table.
     */
    static final int $SwitchMap$com$sony$snei$mu$phone$np$auth$AuthError[];
    /**
     * Indexed by ResultStatus ordinals; holds a nonzero label for one constant only.
     */
    static final int $SwitchMap$com$sony$snei$mu$phone$fw$appbase$ResultStatus[];

    /**
     * Runs once per class load; the three tables are filled one after another and share no data.
     */
    static 
    {
        // Sizing by values().length keeps every ordinal in range, so a read for any constant never
        // throws ArrayIndexOutOfBoundsException.
        $SwitchMap$com$sony$snei$mu$middleware$soda$api$prefetch$PrefetchUtil$PrefetchErrorCode = new int[PrefetchUtil.PrefetchErrorCode.values().length];
        // Each assignment sits in its own try. If a named constant is absent from the enum loaded
        // at run time, the NoSuchFieldError is swallowed, that slot stays 0, and the remaining
        // assignments still run.
        try
        {
            // Worked example: if ABORT has ordinal 5, slot 5 becomes 1, and a switch on
            // table[code.ordinal()] takes case 1 for ABORT.
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$prefetch$PrefetchUtil$PrefetchErrorCode[PrefetchUtil.PrefetchErrorCode.ABORT.ordinal()] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            // Labels follow the order listed here, not ordinal order: CONNECTION_GRACE_EXPIRED
            // gets 2 whatever its ordinal is.
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$prefetch$PrefetchUtil$PrefetchErrorCode[PrefetchUtil.PrefetchErrorCode.CONNECTION_GRACE_EXPIRED.ordinal()] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$prefetch$PrefetchUtil$PrefetchErrorCode[PrefetchUtil.PrefetchErrorCode.DEVICE_ACTIVATED_MAX_ERROR.ordinal()] = 3;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$prefetch$PrefetchUtil$PrefetchErrorCode[PrefetchUtil.PrefetchErrorCode.DEVICE_ALREADY_ACTIVATED_ERROR.ordinal()] = 4;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$prefetch$PrefetchUtil$PrefetchErrorCode[PrefetchUtil.PrefetchErrorCode.DEVICE_ALREADY_DEACTIVATED_ERROR.ordinal()] = 5;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$prefetch$PrefetchUtil$PrefetchErrorCode[PrefetchUtil.PrefetchErrorCode.DEVICE_NOT_ACTIVATED_ERROR.ordinal()] = 6;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$prefetch$PrefetchUtil$PrefetchErrorCode[PrefetchUtil.PrefetchErrorCode.DEVICE_NOT_FOUND_ERROR.ordinal()] = 7;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$prefetch$PrefetchUtil$PrefetchErrorCode[PrefetchUtil.PrefetchErrorCode.NO_ACCOUNTID_ERROR.ordinal()] = 8;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$prefetch$PrefetchUtil$PrefetchErrorCode[PrefetchUtil.PrefetchErrorCode.NO_ENTITLEMENTID_ERROR.ordinal()] = 9;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$prefetch$PrefetchUtil$PrefetchErrorCode[PrefetchUtil.PrefetchErrorCode.NO_RIGHT_ERROR.ordinal()] = 10;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$prefetch$PrefetchUtil$PrefetchErrorCode[PrefetchUtil.PrefetchErrorCode.NOT_IMPLEMENTED_ERROR.ordinal()] = 11;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$prefetch$PrefetchUtil$PrefetchErrorCode[PrefetchUtil.PrefetchErrorCode.SERVICE_NOT_CONNECTED.ordinal()] = 12;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            // NO_RIGHT_ANONYMOUS_USER_ERROR and NO_RIGHT_EXPIRED_USER_ERROR take 13 and 14, apart
            // from NO_RIGHT_ERROR at 10, so a switch can treat the three right failures
            // separately.
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$prefetch$PrefetchUtil$PrefetchErrorCode[PrefetchUtil.PrefetchErrorCode.NO_RIGHT_ANONYMOUS_USER_ERROR.ordinal()] = 13;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$prefetch$PrefetchUtil$PrefetchErrorCode[PrefetchUtil.PrefetchErrorCode.NO_RIGHT_EXPIRED_USER_ERROR.ordinal()] = 14;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$prefetch$PrefetchUtil$PrefetchErrorCode[PrefetchUtil.PrefetchErrorCode.METERING_GRACE_EXPIRED.ordinal()] = 15;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            // UNKNOWN_ERROR gets its own label, 16, so it is handled by an explicit case rather
            // than by the default branch that catches constants left at 0.
            $SwitchMap$com$sony$snei$mu$middleware$soda$api$prefetch$PrefetchUtil$PrefetchErrorCode[PrefetchUtil.PrefetchErrorCode.UNKNOWN_ERROR.ordinal()] = 16;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        // AccountErrorCode table, same pattern. Eleven constants get labels 1 to 11; any other
        // ordinal reads 0.
        $SwitchMap$com$sony$snei$mu$phone$np$auth$AuthError = new int[AccountErrorCode.values().length];
        try
        {
            // Labels restart at 1 for this table: label 1 means INVALID_ACCOUNT here but ABORT in
            // the prefetch table, so each table pairs only with switches over its own enum.
            $SwitchMap$com$sony$snei$mu$phone$np$auth$AuthError[AccountErrorCode.INVALID_ACCOUNT.ordinal()] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$sony$snei$mu$phone$np$auth$AuthError[AccountErrorCode.INACTIVE_DEVICE.ordinal()] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$sony$snei$mu$phone$np$auth$AuthError[AccountErrorCode.INACTIVE_ACCOUNT.ordinal()] = 3;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$sony$snei$mu$phone$np$auth$AuthError[AccountErrorCode.ACCOUNT_UPGRADE_NEEDED.ordinal()] = 4;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$sony$snei$mu$phone$np$auth$AuthError[AccountErrorCode.TOSUA_REQUIRED.ordinal()] = 5;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$sony$snei$mu$phone$np$auth$AuthError[AccountErrorCode.TOSUA_REQUIRED_MASTER.ordinal()] = 6;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$sony$snei$mu$phone$np$auth$AuthError[AccountErrorCode.SERVICE_UNAVAILABLE.ordinal()] = 7;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$sony$snei$mu$phone$np$auth$AuthError[AccountErrorCode.SERVICE_ENDED.ordinal()] = 8;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$sony$snei$mu$phone$np$auth$AuthError[AccountErrorCode.SERVER_BUSY.ordinal()] = 9;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$sony$snei$mu$phone$np$auth$AuthError[AccountErrorCode.NETWORK_ERROR.ordinal()] = 10;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            // This UNKNOWN_ERROR is AccountErrorCode's constant, with label 11, distinct from the
            // prefetch UNKNOWN_ERROR at 16 in the other table.
            $SwitchMap$com$sony$snei$mu$phone$np$auth$AuthError[AccountErrorCode.UNKNOWN_ERROR.ordinal()] = 11;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        // Only SUCCESS gets a label (1). Every other ResultStatus reads 0 and falls to the
        // default branch, so such a switch separates success from all other results.
        $SwitchMap$com$sony$snei$mu$phone$fw$appbase$ResultStatus = new int[ResultStatus.values().length];
        try
        {
            // If SUCCESS were missing at run time, this catch would leave every ResultStatus at 0,
            // so every result would take the default branch.
            $SwitchMap$com$sony$snei$mu$phone$fw$appbase$ResultStatus[ResultStatus.SUCCESS.ordinal()] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
    }
}
