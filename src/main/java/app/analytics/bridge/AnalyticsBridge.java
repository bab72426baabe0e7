/*
 * Declares what an analytics backend offers the app: logging events under an origin, setting plain
 * and conditional user properties, reading them back and subscribing to events. Methods marked
 * @WorkerThread must be called off the main thread. ConditionalUserProperty is a plain mutable
 * holder that is passed into addConditionalUserProperty and returned by
 * getConditionalUserProperties.
 */
package app.analytics.bridge;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.annotation.WorkerThread;

import java.util.List;
import java.util.Map;

public interface AnalyticsBridge {
   @WorkerThread
   int getMaxUserProperties(@NonNull @Size(min = 1L) String origin);
   @NonNull
   @WorkerThread
   List<ConditionalUserProperty> getConditionalUserProperties(@NonNull String origin, @Nullable @Size(max = 23L,min = 1L) String propertyNamePrefix);
   @NonNull
   @WorkerThread
   Map<String, Object> getUserProperties(boolean includeInternal);

   void logEvent(@NonNull String origin, @NonNull String name, @Nullable Bundle params);

   /**
    * The name may be up to 24 characters, one more than the prefix limit of
    * getConditionalUserProperties, so a name of full length cannot be passed as that prefix.
    */
   void clearConditionalUserProperty(@NonNull @Size(max = 24L,min = 1L) String name, @Nullable String origin, @Nullable Bundle params);

   void addConditionalUserProperty(@NonNull ConditionalUserProperty conditionalUserProperty);

   /**
    * The result may be null, so callers must check it before keeping the handle; Registration
    * declares no methods and only serves as that handle.
    */
   @Nullable
   Registration registerEventListener(@NonNull String origin, @NonNull EventListener eventListener);

   void setUserProperty(@NonNull String origin, @NonNull String name, @NonNull Object value);

   interface Registration {
   }

   interface EventListener {
      void onEvent(int origin, @Nullable Bundle bundle);
   }

   class ConditionalUserProperty {
      @NonNull
      public String origin;
      public boolean active;
      public long creationTimestamp;
      @NonNull
      public String name;
      @Nullable
      public Object value;
      @Nullable
      public String triggerEventName;
      public long triggerTimeout;
      @Nullable
      public String timedOutEventName;
      @Nullable
      public Bundle timedOutEventParams;
      @Nullable
      public String triggeredEventName;
      @Nullable
      public Bundle triggeredEventParams;
      public long timeToLive;
      @Nullable
      public String expiredEventName;
      @Nullable
      public Bundle expiredEventParams;
      public long lastEventTimestamp;
   }
}
