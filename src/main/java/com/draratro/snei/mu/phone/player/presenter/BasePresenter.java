/*
 * Base for presenters. The constructor builds a DefaultPlayerSession over the shared cursor, and
 * listener and reconnect calls pass straight to it. Release detaches the listener, releases the
 * session and drops it.
 */
package com.draratro.snei.mu.phone.player.presenter;

import android.content.Context;

import com.draratro.snei.mu.phone.player.listener.ItemListener;
import com.draratro.snei.mu.phone.player.playlist.BasePlayerSession;
import com.draratro.snei.mu.phone.player.playlist.DefaultPlayerSession;

public abstract class BasePresenter {

    public final String tag;

    protected Context context = null;
    protected BasePlayerSession session;

    public BasePresenter(Context context) {
        this.tag = "PLAYER PRESENTER";
        this.context = context;
        this.session = new DefaultPlayerSession(this.context);
    }

    public void setListener(ItemListener res) {
        session.setListener(res);
    }

    /**
     * Points the session at the current shared cursor. Call only before release.
     */
    public void reconnect() {
        session.reconnect();
    }

    /**
     * Release resources
     */
    public void release() {

        // The null check makes a repeated release harmless, and setListener and reconnect need the
        // session, so call them before release.
        if (session != null) {
            session.setListener(null); // remove res listener
            session.release();
            session = null;
        }

    }

}
