/*
 * SimpleCallback whose onComplete does nothing; the activity reference it takes is only stored.
 */
package com.draratro.snei.mu.phone.browser.activity;

final class EmptyCallback implements SimpleCallback {
    /*
     * Callback that does nothing
     */
    final ActivityRelatedDiscoAppearon activity;

    EmptyCallback(final ActivityRelatedDiscoAppearon activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
    }
}
