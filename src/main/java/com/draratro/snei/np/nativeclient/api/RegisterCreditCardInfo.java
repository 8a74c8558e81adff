/*
 * Wraps the card registration call: the constructor ties it to a client and the regCC.action path,
 * setParams fills the form fields, and printResult defers to the base class's printDebug.
 */
package com.draratro.snei.np.nativeclient.api;

import com.draratro.snei.np.nativeclient.NativeClient;

/**
 * Request "regCC.action"; the reply carries no element beyond its header.
 * Null parameters are left out of the request.
 */
public class RegisterCreditCardInfo extends APIBase {

	public RegisterCreditCardInfo(NativeClient client) {
		// Only the client and the action name go to APIBase, and this class keeps no state of its
		// own.
		super(client, "regCC.action");
	}

	public void printResult() {
		this.printDebug();
	}

	/**
	 * Values are put without any check or reformatting, so a month given as "07" stays "07".
	 */
	public void setParams(String languageCode, String type, String code, String additionalSecurityCode, String number, String month, String year, String firstName, String middleName, String lastName, String address1, String address2, String city, String country, String postalCode) {
		this.params.put("languageCode", languageCode);
		this.params.put("type", type);
		this.params.put("code", code);
		this.params.put("additionalSecurityCode", additionalSecurityCode);
		this.params.put("number", number);
		this.params.put("month", month);
		this.params.put("year", year);
		this.params.put("firstName", firstName);
		this.params.put("middleName", middleName);
		this.params.put("lastName", lastName);
		this.params.put("address1", address1);
		this.params.put("address2", address2);
		this.params.put("city", city);
		this.params.put("country", country);
		this.params.put("postalCode", postalCode);
	}
}
