/*
 * Exposes the "omnifone" group of the shared Configurator store for language, registration and
 * metering flags, and a client configuration. The client configuration is saved as its toString
 * text and rebuilt by trying the two known config parsers in turn.
 */
package com.draratro.snei.mu.middleware.soda.impl.util.conf;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniCustomer;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniServiceConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

public class OmnifoneConfigurator extends Configurator {
	private static final String TAGM = LogEx.modules.UTIL.name();
	private static final String TAGC = OmnifoneConfigurator.class.getSimpleName();
	
	private static final String GROUP = "omnifone";
	
	public static final String KEY_ACCEPT_LANGUAGE = "acceptLanguage";
	public static final String KEY_CUSTOMER = "customer";
	public static final String KEY_ENTITLEMENT_ID = "entitlementId";
	public static final String KEY_METERING_FULL = "meteringFull";
	public static final String KEY_REGISTRATION_SUCCESS = "registrationSuccess";
	
	public static void addListener(OnUpdateListener listener) {
		Configurator.addListener(GROUP, listener);
	}
	
	public static OmniClientConfig getClientConfig() {
		// An explicit null default means a missing key and an empty string are both treated as
		// absent below.
		String str = Configurator.getString(GROUP, KEY_CUSTOMER, null);
		if (str != null && str.length() > 0) {
			OmniClientConfig cfg = null;
			// OmniCustomer is tried first; only when its constructor throws is the text parsed as
			// OmniServiceConfig, and null is returned if both fail.
			try {
				cfg = new OmniCustomer(str);
			} catch (OmniException e) {
			}
			if (cfg != null) {
				return cfg;
			}
			try {
				cfg = new OmniServiceConfig(str);
			} catch (OmniException e) {
			}
			if (cfg != null) {
				return cfg;
			}
		}
		return null;
	}
	
	public static String getGroupName() { return GROUP; }
	
	public static boolean getRegistrationSuccess(){
		// Defaults to false when the flag has never been stored.
		return Configurator.getBoolean(GROUP, KEY_REGISTRATION_SUCCESS, false);
	}
	
	public static String getUserLanguage() {
		return Configurator.getString(GROUP, KEY_ACCEPT_LANGUAGE, null);
	}
	
	public static boolean isMeteringFull(){
		return Configurator.getBoolean(GROUP, KEY_METERING_FULL, false);
	}
	
	public static void removeListener(OnUpdateListener listener) {
		Configurator.removeListener(listener);
	}
	
	public static void setClientConfig(OmniClientConfig cfg){
		if(cfg == null){
			Configurator.delete(GROUP, KEY_CUSTOMER);
		} else {
			// Reading this back relies on toString producing text one of the two constructors in
			// getClientConfig accepts.
			Configurator.set(GROUP, KEY_CUSTOMER, cfg.toString());
		}		
	}
	
	public static void setMeteringFull(boolean meteringFull) {
		Configurator.set(GROUP, KEY_METERING_FULL, meteringFull);
	}
	
	public static void setRegistrationSuccess(boolean succ){
		Configurator.set(GROUP, KEY_REGISTRATION_SUCCESS, succ);
	}
	
	public static void setUserLanguage(String lang) {
		Configurator.set(GROUP, KEY_ACCEPT_LANGUAGE, lang);
	}
}
