/*
 * Proxy selector that offers the same list of proxies, filled through addProxy, for every URI, and
 * does nothing when a connection fails, so no retry follows.
 */
package com.draratro.snei.mu.middleware.soda.impl.net;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class SodaProxySelector extends ProxySelector {

    private List proxies = null;

    public SodaProxySelector() {
        this.proxies = new ArrayList();
    }

    public void addProxy(Proxy proxy) {
        if (this.proxies == null) {
            this.proxies = new ArrayList();
        }

        this.proxies.add(proxy);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress sockaddr, IOException e) {
        //接続再試行なし
    }

    @Override
    public List<Proxy> select(URI uri) {
        // Returns the internal list itself, whatever the URI.
        return this.proxies;
    }
}
