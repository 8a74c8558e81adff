/*
 * Hands out ResourceHandler objects that reach a resource service in the same application package
 * over Binder. The constructor of ResourceHandlerImpl starts and binds the service. Binding
 * finishes later, when ServiceConnectionImpl checks the component, stores the IResourceService
 * proxy, registers a callback and reports the result through OnConnectedListener. Until then, and
 * after a disconnect or release, the service field is null and every lookup returns null or false
 * without contacting anything. Each lookup converts ImageType to its int code and forwards the
 * call, logging any RemoteException instead of throwing it.
 */
package com.draratro.snei.mu.middleware.soda.api.resourcecache;

import android.content.Context;

import java.util.Objects;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx.modules;
import android.content.ComponentName;
import android.os.IBinder;
import com.draratro.snei.mu.middleware.soda.impl.resourcecache.ResourceService;

public class ResourceServiceManager {
   private static ResourceServiceManager instance = new ResourceServiceManager();

   /**
    * Each call builds a new handler with its own binding. The listener may be null because it is
    * checked before use.
    */
   public static ResourceHandler create(Context context, ResourceServiceManager.OnConnectedListener listener) {
      return new ResourceServiceManager.ResourceHandlerImpl(Objects.requireNonNull(instance), context, listener);
   }

   /**
    * Receives true when the component matched and a service proxy was obtained, and false
    * otherwise. A failed callback registration still reports true.
    */
   public interface OnConnectedListener {
      void onConnected(boolean connected);
   }

   static class ResourceHandlerImpl implements ResourceHandler {
      /**
       * Stays null until onServiceConnected accepts the binding, and is reset to null on
       * disconnect and on release. Every forwarding method tests it first.
       */
      IResourceService service;
      ResourceServiceManager.OnConnectedListener listener;
      private ServiceConnection serviceConnection;
      IResourceServiceCallback callback;
      Context context;
      final ResourceServiceManager manager;
      final String moduleTag;
      final String tag;

      ResourceHandlerImpl(ResourceServiceManager manager, Context context, ResourceServiceManager.OnConnectedListener listener) {
         this.manager = manager;
         this.moduleTag = LogEx.modules.RESOURCE_CACHE.name();
         this.tag = ResourceServiceManager.ResourceHandlerImpl.class.getSimpleName();
         this.listener = null;
         this.serviceConnection = new ResourceServiceManager.ResourceHandlerImpl.ServiceConnectionImpl(this);
         this.callback = new ResourceServiceManager.ResourceHandlerImpl.ServiceCallback(this);
         this.listener = listener;
         this.context = context;
         // The action is the IResourceService class name, and setPackage limits resolution to this
         // application's own package.
         Intent intent = new Intent(IResourceService.class.getName());
         intent.setPackage(context.getPackageName());
         // Because the service is started as well as bound, it is not destroyed just because this
         // handler later unbinds.
         this.context.startService(intent);
         // 1 = Context.BIND_AUTO_CREATE
         this.context.bindService(intent, this.serviceConnection, 1);
      }

      /**
       * Unbinds first, then unregisters the callback if connected, and finally nulls context and
       * connection. A second call, such as the one from finalize, therefore skips both steps.
       */
      @Override
      public void release() {
         if(this.context != null && this.serviceConnection != null) {
            this.context.unbindService(this.serviceConnection);
         }

         if(this.service != null) {
            try {
               this.service.unregisterCallback(this.callback);
            } catch (RemoteException e) {
               LogEx.w(this.moduleTag, this.tag, e.toString());
            }

            this.service = null;
         }

         this.serviceConnection = null;
         this.context = null;
      }

      @Override
      public byte[] getBytes(String url) {
         if(this.service != null) {
            try {
               return this.service.getBytes(url);
            } catch (RemoteException e) {
               LogEx.e(this.moduleTag, this.tag, e.toString());
            }
         }

         return null;
      }

      /**
       * The type is dereferenced only when connected, so a null type fails with
       * NullPointerException only in that case. Both a missing connection and a RemoteException
       * give null.
       */
      @Override
      public byte[] getBytesOfType(String url, ResourceHandler.ImageType type) {
         byte[] bytes = null;
         if(this.service != null) {
            try {
               bytes = this.service.getBytesOfType(url, type.getValue());
            } catch (RemoteException e) {
               LogEx.e(this.moduleTag, this.tag, e.toString());
            }
         }

         return bytes;
      }

      /**
       * Passes the four keys in the same order to getBytesForRequest, together with the type's int
       * code.
       */
      @Override
      public byte[] getBytesByKey(String key1, String key2, String key3, String key4, ResourceHandler.ImageType type) {
         if(this.service != null) {
            try {
               return this.service.getBytesForRequest(key1, key2, key3, key4, type.getValue());
            } catch (RemoteException e) {
               LogEx.e(this.moduleTag, this.tag, e.toString());
            }
         }

         return null;
      }

      /**
       * Performs the clear through the service's start call. Nothing is returned, and a failure is
       * only logged.
       */
      @Override
      public void clear() {
         if(this.service != null) {
            try {
               this.service.start();
            } catch (RemoteException e) {
               LogEx.e(this.moduleTag, this.tag, e.toString());
            }
         }

      }

      /**
       * A false result can mean the resource is absent, the handler is not connected, or the call
       * failed, and callers cannot tell these cases apart.
       */
      @Override
      public boolean contains(String url, ResourceHandler.ImageType type) {
         if(this.service != null) {
            try {
               return this.service.hasResource(url, type.getValue());
            } catch (RemoteException e) {
               LogEx.e(this.moduleTag, this.tag, e.toString());
            }
         }

         return false;
      }

      @Override
      public boolean containsByKey(String key1, String key2, String key3, String key4, ResourceHandler.ImageType type) {
         if(this.service != null) {
            try {
               return this.service.hasResourceForRequest(key1, key2, key3, key4, type.getValue());
            } catch (RemoteException e) {
               LogEx.e(this.moduleTag, this.tag, e.toString());
            }
         }

         return false;
      }

      @Override
      public String getPath(String url, ResourceHandler.ImageType type) {
         if(this.service != null) {
            try {
               return this.service.getResourcePath(url, type.getValue());
            } catch (RemoteException e) {
               LogEx.e(this.moduleTag, this.tag, e.toString());
            }
         }

         return null;
      }

      @Override
      public String getPathByKey(String key1, String key2, String key3, String key4, ResourceHandler.ImageType type) {
         if(this.service != null) {
            try {
               return this.service.getResourcePathForRequest(key1, key2, key3, key4, type.getValue());
            } catch (RemoteException e) {
               LogEx.e(this.moduleTag, this.tag, e.toString());
            }
         }

         return null;
      }

      /**
       * Performs the flush through the service's stop call, and a failure is only logged.
       */
      @Override
      public void flush() {
         if(this.service != null) {
            try {
               this.service.stop();
            } catch (RemoteException e) {
               LogEx.e(this.moduleTag, this.tag, e.toString());
            }
         }

      }

      /**
       * Ensures a handler that was never released still unbinds when collected. After an explicit
       * release, the call does nothing.
       */
      @Override
      protected void finalize() throws Throwable {
         this.release();
         super.finalize();
      }

      /**
       * Writes the handler's service field from the binding callbacks, so the handler's state
       * changes on the thread those callbacks run on.
       */
      static class ServiceConnectionImpl implements ServiceConnection {
         final ResourceServiceManager.ResourceHandlerImpl handler;

         ServiceConnectionImpl(ResourceServiceManager.ResourceHandlerImpl handler) {
            this.handler = handler;
         }

         @Override
         public void onServiceConnected(ComponentName name, IBinder binder) {
            // Cleared when the connected component is not this package's ResourceService or when
            // no proxy results. ComponentName.compareTo returns 0 only when both package and class
            // name are equal.
            boolean connected = true;
            // only the resource service of this application's package is accepted
            if((new ComponentName(this.handler.context.getPackageName(), ResourceService.class.getCanonicalName())).compareTo(name) != 0) {
               LogEx.e(this.handler.moduleTag, this.handler.tag, "connected to invalid service. " + name);
               connected = false;
            }

            if(connected) {
               // Registering hands the service the handler's ServiceCallback binder. If
               // registration fails, the error is logged but the service stays stored.
               this.handler.service = IResourceService.Stub.asInterface(binder);

               try {
                  this.handler.service.registerCallback(this.handler.callback);
               } catch (RemoteException e) {
                  LogEx.e(this.handler.moduleTag, this.handler.tag, e.toString());
               }

               if(this.handler.service == null) {
                  connected = false;
               }
            }

            // The listener is told about a rejected component too, with false.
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

            this.handler.service = null;
         }
      }

      /**
       * The binder registered with the service. It keeps a handler reference and adds no
       * transactions beyond the descriptor query Stub answers.
       */
      static class ServiceCallback extends IResourceServiceCallback.Stub {
         final ResourceServiceManager.ResourceHandlerImpl handler;

         ServiceCallback(ResourceServiceManager.ResourceHandlerImpl handler) {
            super();
            this.handler = handler;
         }
      }
   }
}
