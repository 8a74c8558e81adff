/*
 * Exposes the "np" group of the shared Configurator store, holding the ticket as base16 text and
 * account, device and entitlement identifiers. It also classifies the user from whether a ticket
 * is stored and whether the entitlement id resolves to a subscription.
 */
package com.draratro.snei.mu.middleware.soda.impl.util.conf;

import com.draratro.snei.mu.middleware.soda.impl.util.NpTicketUtils;
import com.draratro.snei.mu.middleware.soda.impl.util.NpTicketUtils.Subscription;

public class NpConfigurator extends Configurator {
	private static final String GROUP = "np";
	
	public static final String KEY_TICKET_EXPIRED_DATE = "entitlement_expired";
	public static final String KEY_TICKET = "ticket";
	public static final String KEY_ACCOUNT_ID = "account_id";
	public static final String KEY_ENTITLEMENT_ID = "entitlement_id";
	public static final String KEY_DEVICE_ID = "device_id";
	
	public static void addListener(OnUpdateListener listener) {
		Configurator.addListener(GROUP, listener);
	}
	
	public static String getAccountId() {
		return Configurator.getString(GROUP, KEY_ACCOUNT_ID);
	}
	
	public static String getDeviceId() {
		return Configurator.getString(GROUP, KEY_DEVICE_ID);
	}
	
	public static String getEntitlementId(){
		return Configurator.getString(GROUP, KEY_ENTITLEMENT_ID);
	}
	
	public static String getGroupName() { return GROUP; }
	
	public static byte[] getNpTicket(){
		// The stored base16 text is decoded back to bytes; null is returned when no ticket is set.
		return Configurator.getBlob(GROUP, KEY_TICKET);
	}
	
	public static Subscription getSubscription() {
		// The subscription is derived fresh from the stored entitlement id on each call.
		return NpTicketUtils.getSubscription(getEntitlementId());
	}
	
	public static long getTicketExpiredDate(){
		// Throws NumberFormatException if no expiry date has been stored.
		return Configurator.getLong(GROUP,KEY_TICKET_EXPIRED_DATE);
	}
	
	public static boolean isAnonymousUser() {
		// Anonymous means neither a ticket nor a subscription; a stored ticket without a
		// subscription is what isNoSubscriptionUser reports instead.
		return getNpTicket() == null && getSubscription() == null;
	}
	
	public static boolean isNoSubscriptionUser() {
		return getNpTicket() != null && getSubscription() == null;
	}
	
	public static void removeListener(OnUpdateListener listener) {
		Configurator.removeListener(listener);
	}
	
	public static void setAccountId(String acntId) {
		Configurator.set(GROUP, KEY_ACCOUNT_ID, acntId);
	}
	
	public static void setDeviceId(String devId) {
		Configurator.set(GROUP, KEY_DEVICE_ID, devId);
	}
	
	public static void setEntitlementId(String id) {
		Configurator.set(GROUP, KEY_ENTITLEMENT_ID, id);
	}
	
	public static void setTicket(byte[] ticket){
		// A null ticket deletes the key, so getNpTicket returns null afterwards.
		if(ticket == null) {
			Configurator.delete(GROUP, KEY_TICKET);
		} else {
			Configurator.set(GROUP, KEY_TICKET, ticket);
		}
	}
	
	public static void setTicketExpiredDate(long expiredDate) {
		Configurator.set(GROUP, KEY_TICKET_EXPIRED_DATE, expiredDate);
	}
}
