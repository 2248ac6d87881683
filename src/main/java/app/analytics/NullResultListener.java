package app.analytics;

import app.results.Result;
import app.results.ResultListener;

import java.util.Objects;

/**
 * Holds no state, so this one shared instance serves every caller.
 */
public final class NullResultListener implements ResultListener {
   public static final NullResultListener instance = new NullResultListener();

   // Always ends in a NullPointerException
   @Override
   public final void onResult(Result result) {
      Objects.requireNonNull(result);
      throw null;
   }
}
