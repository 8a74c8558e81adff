/*
 * Hands out the prefetch manager singleton; a null context yields null.
 */
package com.draratro.snei.mu.phone.fw.prefetch;

import android.content.Context;

public class PrefetchControllerProvider {
  public static PrefetchController getController(Context cyContext) {
    return LibraryPrefetchManager.getInstance(cyContext);
  }
}
