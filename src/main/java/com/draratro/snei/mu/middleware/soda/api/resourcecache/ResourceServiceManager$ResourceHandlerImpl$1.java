package com.draratro.snei.mu.middleware.soda.api.resourcecache;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.draratro.snei.mu.middleware.soda.impl.resourcecache.ResourceService;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;

class ResourceServiceManager$ResourceHandlerImpl$1 implements ServiceConnection {
   final ResourceServiceManager$ResourceHandlerImpl handler;

   ResourceServiceManager$ResourceHandlerImpl$1(ResourceServiceManager$ResourceHandlerImpl handler) {
      this.handler = handler;
   }

   @Override
   public void onServiceConnected(ComponentName name, IBinder binder) {
      // Connection callbacks replace the handler's service field. Handler calls stay no-ops until
      // this succeeds.
      boolean connected = true;
      // only the resource service of this application's package is accepted
      if((new ComponentName(this.handler.context.getPackageName(), ResourceService.class.getCanonicalName())).compareTo(name) != 0) {
         LogEx.e(this.handler.moduleTag, this.handler.tag, "connected to invalid service. " + name);
         connected = false;
      }

      if(connected) {
         // asInterface returns null for a null binder. The check below then reports the connection
         // as failed.
         this.handler.service = IResourceService$Stub.asInterface(binder);

         // A failed registration is only logged. The connection still counts as established.
         try {
            this.handler.service.registerCallback(this.handler.callback);
         } catch (RemoteException e) {
            LogEx.e(this.handler.moduleTag, this.handler.tag, e.toString());
         }

         if(this.handler.service == null) {
            connected = false;
         }
      }

      // The listener is told about every connection attempt, whether it succeeded or not.
      if(this.handler.listener != null) {
         this.handler.listener.onConnected(connected);
      }

   }

   @Override
   public void onServiceDisconnected(ComponentName name) {
      try {
         this.handler.service.unregisterCallback(this.handler.callback);
      } catch (RemoteException e) {
         LogEx.e(this.handler.moduleTag, this.handler.tag, e.toString());
      }

      // With service cleared, every handler call returns its null or false default until the next
      // connection.
      this.handler.service = null;
   }
}
