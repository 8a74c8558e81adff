/*
 * Builds a static lookup table that turns each AccountErrorCode constant into a small case number,
 * so a switch can branch on that number instead of on the enum itself. The table is filled once,
 * when the class is first loaded.
 */
package com.draratro.snei.mu.phone.browser.activity;

import com.draratro.snei.mu.phone.np.reasoncode.AccountErrorCode;

class AccountErrorSwitchMap
{
	/**
	 * Indexed by ordinal and sized from values(), so every constant has a slot; any constant not
	 * assigned below keeps the default 0.
	 */
	static final int[] $SwitchMap$com$sony$snei$mu$phone$np$error$NpErrorCode = new int[ AccountErrorCode.values( ).length ] ;


	/**
	 * Assigns 1 to 11 in the listed order; for example, INACTIVE_ACCOUNT's slot gets 3. Each store
	 * sits in its own try, so if a constant is absent at run time, the NoSuchFieldError leaves
	 * only that slot at 0 and the remaining stores still run.
	 */
	static
	{
		try
		{
			$SwitchMap$com$sony$snei$mu$phone$np$error$NpErrorCode[ AccountErrorCode.INVALID_ACCOUNT.ordinal( ) ] = 1 ;
		}
		catch ( NoSuchFieldError e )
		{
		}
		try
		{
			$SwitchMap$com$sony$snei$mu$phone$np$error$NpErrorCode[ AccountErrorCode.INACTIVE_DEVICE.ordinal( ) ] = 2 ;
		}
		catch ( NoSuchFieldError e )
		{
		}
		try
		{
			$SwitchMap$com$sony$snei$mu$phone$np$error$NpErrorCode[ AccountErrorCode.INACTIVE_ACCOUNT.ordinal( ) ] = 3 ;
		}
		catch ( NoSuchFieldError e )
		{
		}
		try
		{
			$SwitchMap$com$sony$snei$mu$phone$np$error$NpErrorCode[ AccountErrorCode.ACCOUNT_UPGRADE_NEEDED.ordinal( ) ] = 4 ;
		}
		catch ( NoSuchFieldError e )
		{
		}
		try
		{
			$SwitchMap$com$sony$snei$mu$phone$np$error$NpErrorCode[ AccountErrorCode.TOSUA_REQUIRED.ordinal( ) ] = 5 ;
		}
		catch ( NoSuchFieldError e )
		{
		}
		try
		{
			$SwitchMap$com$sony$snei$mu$phone$np$error$NpErrorCode[ AccountErrorCode.TOSUA_REQUIRED_MASTER.ordinal( ) ] = 6 ;
		}
		catch ( NoSuchFieldError e )
		{
		}
		try
		{
			$SwitchMap$com$sony$snei$mu$phone$np$error$NpErrorCode[ AccountErrorCode.SERVICE_UNAVAILABLE.ordinal( ) ] = 7 ;
		}
		catch ( NoSuchFieldError e )
		{
		}
		try
		{
			$SwitchMap$com$sony$snei$mu$phone$np$error$NpErrorCode[ AccountErrorCode.SERVICE_ENDED.ordinal( ) ] = 8 ;
		}
		catch ( NoSuchFieldError e )
		{
		}
		try
		{
			$SwitchMap$com$sony$snei$mu$phone$np$error$NpErrorCode[ AccountErrorCode.SERVER_BUSY.ordinal( ) ] = 9 ;
		}
		catch ( NoSuchFieldError e )
		{
		}
		try
		{
			$SwitchMap$com$sony$snei$mu$phone$np$error$NpErrorCode[ AccountErrorCode.NETWORK_ERROR.ordinal( ) ] = 10 ;
		}
		catch ( NoSuchFieldError e )
		{
		}
		try
		{
			$SwitchMap$com$sony$snei$mu$phone$np$error$NpErrorCode[ AccountErrorCode.UNKNOWN_ERROR.ordinal( ) ] = 11 ;
		}
		catch ( NoSuchFieldError e )
		{
		}
	}
}
