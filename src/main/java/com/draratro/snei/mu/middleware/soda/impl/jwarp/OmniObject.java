/*
 * Defines the contract for SDK objects that fill their fields from a JSON object and report
 * failures as OmniException.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

import org.json.JSONObject;

/**
 * SDK object interface.
 */
public interface OmniObject {
    public void bind(JSONObject src) throws OmniException;
}
