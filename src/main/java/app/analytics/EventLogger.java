/*
 * Forwards analytics events and user properties to a measurement backend, gated by the global
 * switch in EventFilter. logEvent drops any event whose name is listed, or whose parameters hold a
 * listed key. It tags "_cmp" events with an integration marker and hands the rest to the
 * controller behind AppMeasurement's executor, as tasks with origin "fcm". setUserProperty submits
 * its value the same way. Nothing is sent while the filter is disabled.
 */
package app.analytics;

import android.os.Bundle;

import app.filter.EventFilter;
import app.measurement.AppMeasurement;
import app.viewutils.LogEventTask;
import app.viewutils.MeasurementController;
import app.viewutils.SetUserPropertyTask;

import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class EventLogger implements ConnectionManager {
   public static volatile EventLogger instance;
   public final AppMeasurement appMeasurement;

   public EventLogger(AppMeasurement appMeasurement) {
      Objects.requireNonNull(appMeasurement, "null reference");
      this.appMeasurement = appMeasurement;
      new ConcurrentHashMap();
   }

   @Override
   public final void logEvent(String name, Bundle params) {
      // While the filter is disabled every event is dropped. params must be non-null whenever
      // paramNames has entries or the name is "_cmp".
      if (EventFilter.isEnabled()) {
         boolean listedName = EventFilter.eventNames.contains(name);
         boolean allowed = false;
         // A listed name leaves allowed false, so that event is dropped whatever its parameters.
         if (!listedName) {
            // Only events carrying none of the listed parameter keys pass
            allowed = true;
            Iterator<String> keys = EventFilter.paramNames.iterator();
            while (keys.hasNext()) {
               if (params.containsKey(keys.next())) {
                  allowed = false;
                  break;
               }
            }
         }

         if (allowed) {
            if ("_cmp".equals(name)) {
               if (!EventFilter.isEnabled()) {
                  return;
               }

               Iterator<String> cmpKeys = EventFilter.paramNames.iterator();
               while (cmpKeys.hasNext()) {
                  if (params.containsKey(cmpKeys.next())) {
                     return;
                  }
               }

               // This writes into the caller's own Bundle, so the caller sees the added "_cis"
               // entry after the call.
               params.putString("_cis", "fcm_integration");
            }

            MeasurementController controller = (MeasurementController)this.appMeasurement.executor;
            Objects.requireNonNull(controller);
            controller.submit(new LogEventTask(controller, "fcm", name, params));
         }
      }
   }

   @Override
   public final void setUserProperty(Object value) {
      if (EventFilter.isEnabled()) {
         MeasurementController controller = (MeasurementController)this.appMeasurement.executor;
         Objects.requireNonNull(controller);
         controller.submit(new SetUserPropertyTask(controller, value));
      }
   }
}
