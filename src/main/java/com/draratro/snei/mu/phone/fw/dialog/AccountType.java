package com.draratro.snei.mu.phone.fw.dialog;

/**
 * Describes the type of account.
 */
public enum AccountType {
	/** Represents that the account is a master account */
	MASTER,

	/** Represents that the account is a sub account */
	SUB,
}
