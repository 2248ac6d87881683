/*
 * Sends every logging call to android.util.Log under one tag, which is "logging" until setBundle
 * supplies a non-null context name. The resource bundle, ids and params are ignored, so only the
 * message text reaches the log.
 */
package logging;

import android.util.Log;

import java.util.ResourceBundle;

/** The Logger LoggerFactory makes by default: writes to android.util.Log under the context's name. */
public final class DefaultLogger implements Logger {

    private String tag = "logging";

    @Override
    public void setBundle(ResourceBundle bundle, String applicationContext) {
        // A null context keeps the current tag rather than clearing it.
        if (applicationContext != null) {
            tag = applicationContext;
        }
    }

    @Override
    public void info(String message, String actionID, String actionName) {
        Log.i(tag, message);
    }

    @Override
    public void debug(String message, Object[] params) {
        Log.d(tag, message);
    }

    @Override
    public void error(String messageID, String message, String actionID, Object[] params, Throwable exception) {
        Log.e(tag, message, exception);
    }

    @Override
    public void warn(String messageID) {
        // warn has only an id, so the id itself is what gets logged.
        Log.w(tag, messageID);
    }

    @Override
    public void trace(String messageID, String message, String actionID, Object[] params) {
        Log.v(tag, message);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void reset() {
    }
}
