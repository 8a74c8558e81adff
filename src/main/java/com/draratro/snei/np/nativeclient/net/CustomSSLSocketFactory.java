/*
 * Adapts a caller-supplied SSLContext to Apache HttpClient's SSLSocketFactory type. Both
 * createSocket overloads hand socket creation to that context's own factory, so sockets use
 * whatever key and trust material the context was initialised with.
 */
package com.draratro.snei.np.nativeclient.net;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class CustomSSLSocketFactory extends SSLSocketFactory {

	private SSLContext context = null;
	
	public CustomSSLSocketFactory(SSLContext context) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
		// The cast selects the KeyStore constructor overload. The overridden methods below never
		// use the setup the superclass does here.
		super((KeyStore) null);
		this.context = context;
	}

	@Override
	public Socket createSocket() throws IOException {
		return context.getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		// A port of -1 means none was given, so it falls back to 443 before TLS is layered over
		// the existing socket.
		if (port == -1) port = 443;
		return context.getSocketFactory().createSocket(socket, host, port, autoClose);
	}
}
