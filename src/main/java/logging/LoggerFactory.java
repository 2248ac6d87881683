package logging;

import com.lorredex.push.PushService;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Builds the Logger by reflection and hands it the resource bundle named after PushService when
 * that bundle exists.
 */
public final class LoggerFactory {

    public static final String bundleName = PushService.class.getName();
    /**
     * Set before calling getLogger to swap implementations; the class must implement Logger.
     */
    public static String implementationName = DefaultLogger.class.getName();

    public static Logger getLogger(String applicationContext) {


        String implName = implementationName;
        Logger log = null;


        try {
            ResourceBundle defaultBundle = ResourceBundle.getBundle(bundleName);

            // the resource bundle exists: load the logging class and hand it the bundle
            log = newLogger(implName);
            if (log != null) {
                log.setBundle(defaultBundle, applicationContext);
            }
        } catch (MissingResourceException mre) {
            // the resource bundle is not accessible: load the logging class without it
            log = newLogger(implName);
            if (log != null) {
                // A missing bundle still yields a logger, just with a null bundle.
                log.setBundle(null, applicationContext);
            }
        }
        // Only failure to create the logger throws; callers never receive null.
        if (log != null)
            return log;
        else
            throw new MissingResourceException("Error locating the logging class", implName, applicationContext);
    }

    // Returns null when the logging class cannot be found or instantiated
    private static Logger newLogger(String implName) {
        Class<?> implClass;
        try {
            implClass = java.lang.Class.forName(implName);
        } catch (NoClassDefFoundError | ClassNotFoundException nfe) {
            return null;
        }
        try {
            return (Logger) implClass.newInstance();
        } catch (IllegalAccessException | InstantiationException | ExceptionInInitializerError | SecurityException ie) {
            return null;
        }
    }
}
