/*
 * Event bus that sends each published Event to the handlers subscribed to its exact type, each on
 * the Executor it was registered with. Until zza() is called, publish only queues events in zzb.
 * zza() then takes that queue, sets zzb to null and replays the events through publish, and later
 * events go out at once. Subscriptions are kept in zza as a map from type to handler-executor
 * maps, and they change only under the object lock.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class zzf implements Publisher, Subscriber {
   private final Executor zzc;
   private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> zza = new HashMap();
   // events published before zza() is first called are held here
   private Queue<Event<?>> zzb = new ArrayDeque();

   zzf(Executor executor) {
      this.zzc = executor;
   }

   /**
    * Looks up the event's exact type only, with no supertype matching, and returns an empty set
    * when nothing is subscribed; publish walks this set outside the lock, and ConcurrentHashMap
    * iteration does not throw on concurrent changes.
    */
   private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> zza(Event<?> event) {
      ConcurrentHashMap<EventHandler<Object>, Executor> handlers = this.zza.get(event.getType());
      return (Set)(handlers == null ? Collections.emptySet() : handlers.entrySet());
   }

   @Override
   public void publish(Event<?> event) {
      Preconditions.checkNotNull(event);
      synchronized(this) {
         // While the queue still exists, the event is stored to be sent later by zza() and is not
         // delivered now.
         if(this.zzb != null) {
            this.zzb.add(event);
            return;
         }
      }

      // Each handler gets a separate task on the executor it subscribed with.
      for(Map.Entry<EventHandler<Object>, Executor> entry : this.zza(event)) {
         entry.getValue().execute(() -> ((EventHandler) entry.getKey()).handle(event));
      }
   }

   @Override
   public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
      // Uses the default executor given to the constructor.
      this.subscribe(type, this.zzc, handler);
   }

   @Override
   public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
      Preconditions.checkNotNull(type);
      Preconditions.checkNotNull(handler);
      Preconditions.checkNotNull(executor);
      // Subscribing the same handler to the same type again replaces its executor and adds no
      // second entry.
      if(!this.zza.containsKey(type)) {
         this.zza.put(type, new ConcurrentHashMap());
      }

      ((ConcurrentHashMap)this.zza.get(type)).put(handler, executor);
   }

   @Override
   public synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
      Preconditions.checkNotNull(type);
      Preconditions.checkNotNull(handler);
      if(this.zza.containsKey(type)) {
         ConcurrentHashMap handlers = this.zza.get(type);
         handlers.remove(handler);
         // Removes the type once its last handler leaves, so zza(Event) falls back to the empty
         // set.
         if(handlers.isEmpty()) {
            this.zza.remove(type);
         }

      }
   }

   final void zza() {
      Queue<Event<?>> queue = null;
      // Taking the queue under the lock makes later publish calls deliver directly, and a second
      // call finds zzb null and does nothing.
      synchronized(this) {
         if(this.zzb != null) {
            queue = this.zzb;
            this.zzb = null;
         }
      }

      if(queue != null) {
         for(Event<?> event : queue) {
            this.publish(event);
         }
      }

   }
}
