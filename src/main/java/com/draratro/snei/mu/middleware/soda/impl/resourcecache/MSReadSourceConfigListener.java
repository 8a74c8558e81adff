/*
 * Pushes configuration changes into an MSReadSource. An update to the customer key in the
 * configurator's own group reloads the client config, and an update to acceptLanguage reloads the
 * user language.
 */
package com.draratro.snei.mu.middleware.soda.impl.resourcecache;

import com.draratro.snei.mu.middleware.soda.impl.util.conf.Configurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;

class MSReadSourceConfigListener implements Configurator.OnUpdateListener {
    final MSReadSource source;
    
    MSReadSourceConfigListener(MSReadSource source) {
        this.source = source;
    }
    
    @Override
    public void onUpdate(String groupName, String keyName) {
        // Updates to other groups, and to other keys in this group, are ignored; the new value is
        // read from the configurator rather than passed in.
        if (OmnifoneConfigurator.getGroupName().equals(groupName)) {
            if ("customer".equals(keyName)) {
                this.source.setClientConfig(OmnifoneConfigurator.getClientConfig());
            } else if ("acceptLanguage".equals(keyName)) {
                this.source.setUserLanguage(OmnifoneConfigurator.getUserLanguage());
            }
        }
    }
}
