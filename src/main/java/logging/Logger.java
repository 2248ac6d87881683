/*
 * Contract for logging backends: a bundle and application context are set, then messages are
 * logged at info, debug, error, warn and trace levels.
 */
package logging;

import java.util.ResourceBundle;

public interface Logger
{

    public void setBundle(ResourceBundle bundle, String applicationContext);

    public void info(String message, String actionID, String actionName);

    public void debug(String message,Object[] params);

    public void error(String messageID, String message, String actionID, Object[] params, Throwable exception);

    public void warn(String messageID);

    public void trace(String messageID,String message, String actionID, Object[] params);

    public boolean isEnabled();

    public void reset();

}
