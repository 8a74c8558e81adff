/*
 * Plain data record that LicenseManager fills from one ticket download and swaps in whole; tier
 * stays NONE until filled.
 */
package com.draratro.snei.mu.phone.fw.application;

import com.draratro.snei.mu.phone.fw.license.ProductLevel;

import java.util.Date;

/**
 * License info holder.
 */
class LicenseInfo {
	ProductLevel tier = ProductLevel.NONE;
	Date startDate;
	Date endDate;
	long ticketExpiry;
	String userId;
	long ticketId;
	String planCode;
	String planLabel;
	byte[] ticketData;
	byte[] ticketSignature;
}
