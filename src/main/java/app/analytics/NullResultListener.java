/*
 * Supplies one shared, stateless ResultCallback whose onResult never returns normally, whatever
 * result it receives.
 */
package app.analytics;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

import java.util.Objects;

public final class NullResultListener implements ResultCallback {
   public static final NullResultListener instance = new NullResultListener();

   // Always ends in a NullPointerException
   @Override
   public final void onResult(Result result) {
      Objects.requireNonNull(result);
      throw null;
   }
}
