/*
 * Collects card, cardholder and billing address values into the inherited params map under fixed
 * keys, and shows the reply only through printDebug, since there is no body to decode.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;

/**
 * Request "verifyMasterBill.action"; the reply carries no element beyond its header.
 * Null parameters are left out of the request.
 */
public class VerifyMasterBillingInfo extends APIBase {

	public VerifyMasterBillingInfo(NativeClient client) {
		super(client, "verifyMasterBill.action");
	}

	public void printResult() {
		this.printDebug();
	}

	/**
	 * Each argument goes in under a key spelled exactly like its parameter name, so renaming a key
	 * changes the field name the server receives.
	 */
	public void setParams(String languageCode, String creditCardType, String creditCardNumber, String expireMonth, String expireYear, String securityCode, String additionalSecurityCode, String firstName, String middleName, String lastName, String address1, String address2, String city, String country, String postalCode, boolean agreement) {
		this.params.put("languageCode", languageCode);
		this.params.put("creditCardType", creditCardType);
		this.params.put("creditCardNumber", creditCardNumber);
		this.params.put("expireMonth", expireMonth);
		this.params.put("expireYear", expireYear);
		this.params.put("securityCode", securityCode);
		this.params.put("additionalSecurityCode", additionalSecurityCode);
		this.params.put("firstName", firstName);
		this.params.put("middleName", middleName);
		this.params.put("lastName", lastName);
		this.params.put("address1", address1);
		this.params.put("address2", address2);
		this.params.put("city", city);
		this.params.put("country", country);
		this.params.put("postalCode", postalCode);
		// agreement is the only non-string argument, and String.valueOf turns it into "true" or
		// "false".
		this.params.put("agreement", String.valueOf(agreement));
	}
}
