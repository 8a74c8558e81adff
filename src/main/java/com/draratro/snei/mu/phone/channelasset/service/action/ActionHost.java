/*
 * Links the action framework to its owning asset action, giving it the owner's context and posting
 * results onto the owner's handler.
 */
package com.draratro.snei.mu.phone.channelasset.service.action;

import android.content.Context;

import com.draratro.snei.mu.phone.fw.appbase.ActionContext;
import com.draratro.snei.mu.phone.fw.appbase.OperationResult;

class ActionHost implements ActionContext {

    /**
     * Stays null until setOwner runs, and both overrides dereference it; the BaseAssetAction
     * constructor sets it right after creating this host.
     */
    private BaseAssetAction owner = null;

    @Override
    public Context getContext() {

        return owner.context;
    }

    public void setOwner(BaseAssetAction owner) {

        this.owner = owner;
    }

    @Override
    public void deliverResult(OperationResult result) {

        // Wraps the result with its owner so that ResultHandler can call the owner's deliverResult
        // on the handler's thread.
        owner.handler
        .obtainMessage(0, new ResultMessage(result, owner))
        .sendToTarget();
    }
}
