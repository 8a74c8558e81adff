/*
 * Lists the regions the region table can name, each with a numeric code and the product code that
 * ProductCodeResolver returns for music. The table is matched through RegionResolver's own string
 * map, not these constant names, so SCE_ASIA appears there as "SCE-ASIA".
 */
package com.draratro.snei.mu.nutil.common;

enum Region {
	SCEA(0x00000001, "IP9100-NPIA09002_00"),
	SCEE(0x00000002, "IP9100-NPIA09003_00"),
	SCE_ASIA(0x00000003, "IP9100-NPIA09005_00"),
	SCEK(0x00000004, "IP9100-NPIA09006_00"),
	SCEJ(0x00000005, "IP9100-NPIA09004_00");
	
	private final long numericCode;
	private final String productCode;
	
	private Region(long numericCode, String productCode) {
		this.numericCode = numericCode;
		this.productCode = productCode;	
	}

	public String getProductCode() {
		return productCode;
	}
}
