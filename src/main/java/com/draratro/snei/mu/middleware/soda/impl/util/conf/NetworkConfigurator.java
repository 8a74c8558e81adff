/*
 * Exposes the "network" group of the shared Configurator store as typed accessors for connection
 * settings, timeouts and proxy details.
 */
package com.draratro.snei.mu.middleware.soda.impl.util.conf;

public class NetworkConfigurator extends Configurator {
	private static final String GROUP = "network";
	
	public static final String KEY_CONNECTION_TIMEOUT = "conn_timeout";
	public static final String KEY_CONNECTIVITY = "connectivity";
	public static final String KEY_PROXY_ENABLE = "proxy_disable";
	public static final String KEY_PROXY_HOST = "proxy_host";
	public static final String KEY_PROXY_ID = "proxy_auth_id";
	public static final String KEY_PROXY_PASS = "proxy_auth_pass";
	public static final String KEY_PROXY_PORT = "proxy_port";
	public static final String KEY_SO_TIMEOUT = "so_timeout";
	
	public static void addListener(OnUpdateListener listener) {
		Configurator.addListener(GROUP, listener);
	}

	public static void enableProxy(boolean enable) {
		Configurator.set(GROUP, KEY_PROXY_ENABLE, enable);
	}
	
	public static int getConnectionTimeout() {
		// 30000 is used when no connection timeout is stored or the stored text is not a number.
		return getConnectionTimeout(30000);
	}
	
	public static int getConnectionTimeout(int defaultVal) {
		return Configurator.getInt(GROUP, KEY_CONNECTION_TIMEOUT, defaultVal);
	}
	
	public static boolean getConnectivity() {
		return Configurator.getBoolean(GROUP, KEY_CONNECTIVITY);
	}
	
	public static String getGroupName() { return GROUP; }
	
	public static String getProxyAuthId() {
		return Configurator.getString(GROUP, KEY_PROXY_ID);
	}
	
	public static String getProxyAuthPass() {
		return Configurator.getString(GROUP, KEY_PROXY_PASS);
	}
	
	public static String getProxyHost() {
		return Configurator.getString(GROUP, KEY_PROXY_HOST);
	}
	
	public static int getProxyPort() {
		// No default is used here, so an unset or non-numeric port throws NumberFormatException.
		return Configurator.getInt(GROUP, KEY_PROXY_PORT);
	}
	
	public static int getSocketTimeout() {
		// 60000 is used when no socket timeout is stored or the stored text is not a number.
		return getSocketTimeout(60000);
	}

	public static int getSocketTimeout(int defaultVal) {
		return Configurator.getInt(GROUP, KEY_SO_TIMEOUT, defaultVal);
	}
	
	public static boolean isProxyEnable() {
		return Configurator.getBoolean(GROUP, KEY_PROXY_ENABLE);
	}
	
	public static void removeListener(OnUpdateListener listener) {
		// This removes the listener from all groups, not only "network".
		Configurator.removeListener(listener);
	}
	
	public static void setConnectivity(boolean connectivity){
		Configurator.set(GROUP, KEY_CONNECTIVITY, connectivity);
	}
	
	public static void setProxy(String host, int port, String id, String pass)
	{			
		// Each set notifies listeners separately, so a listener may see the new host before the
		// new port and credentials; a null host, id or pass removes that key.
		Configurator.set(GROUP, KEY_PROXY_HOST, host);
		Configurator.set(GROUP, KEY_PROXY_PORT, port);
		Configurator.set(GROUP, KEY_PROXY_ID, id);
		Configurator.set(GROUP, KEY_PROXY_PASS, pass);					
	}
}
