/*
 * Holds the player service handle for a bound client. On connect it unwraps the ServiceBinder into
 * a PlayerRemote and asks the registered Refreshable to refresh. On disconnect it clears the
 * handle, so getService returns null until the next connect.
 */
package com.draratro.snei.mu.phone.player.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.player.listener.Refreshable;

public class PlayerServiceConnection implements ServiceConnection {

  protected PlayerRemote service;

  protected Refreshable listener;

  public PlayerRemote getService() {
    return service;
  }

  /**
   * A listener set after the connection is already made is not called until the next connect.
   */
  public void setListener(Refreshable listener) {
    this.listener = listener;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder binder) {
    Logger.debug("PlayerService Connected.. ", this);
    service = ((ServiceBinder) binder).getService();
    if (listener != null) {
      listener.refresh();
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    Logger.debug("PlayerService DisConnected...", this);
    service = null;
  }

}
