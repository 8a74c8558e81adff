package com.draratro.snei.mu.middleware.soda.impl.media;

import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.Configurator$OnUpdateListener;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.NetworkConfigurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;

class PlayerControllerImpl$5 implements Configurator$OnUpdateListener {

    final PlayerControllerImpl controller;

    PlayerControllerImpl$5(PlayerControllerImpl controller) {
        this.controller = controller;
    }

    /**
     * A "customer" update re-arms the one-time preview warning. When connectivity goes from ON to
     * OFF, rights auto-update is switched off. OFF to ON only records the new state; prepare()
     * switches auto-update back on.
     */
    @Override
    public void onUpdate(String group, String key) {
        LogEx.d(PlayerControllerImpl.TAGM, PlayerControllerImpl.TAGC,
                "onUpdate() group=" + group + ", key=" + key);
        if (OmnifoneConfigurator.getGroupName().equals(group)) {
            if ("customer".equals(key)) {
                controller.mPreviewPlayed = false;
            }
        }

        if (NetworkConfigurator.getGroupName().equals(group)) {
            if ("connectivity".equals(key)) {
                boolean connectivity = NetworkConfigurator.getConnectivity();
                // Acts only on a real change, so repeated updates with the same value do nothing.
                if (controller.mConnectivity != connectivity) {
                    if (controller.mConnectivity) {
                        // clear session rights because connectivity
                        // changes from ON to OFF
                        SessionRightsManager.getInstance().enableAutoUpdate(false);
                    }
                    controller.mConnectivity = connectivity;
                }
            }
        }
    }
}
