package com.draratro.snei.mu.middleware.soda.api.resourcecache;

import android.os.IInterface;

/**
 * Binder callback interface the handler registers with the resource service. It declares no
 * methods of its own.
 */
public interface IResourceServiceCallback extends IInterface {
}
