package com.lorredex.push;

import android.content.Context;

import com.lorredex.push.config.BaseConfig;
import com.lorredex.push.config.DevelopmentConfig;
import com.lorredex.push.config.Environment;
import com.lorredex.push.config.ProductionConfig;
import com.lorredex.push.config.SandboxConfig;

/**
 * The push client: holds the application context and the environment whose settings the
 * library reads.
 */
public class AdpPushClient {

    public static final String TAG = "CHABOK";

    private static Context applicationContext;
    private static Environment environment = Environment.PRODUCTION;
    private static BaseConfig config;

    public static void setApplicationContext(Context context) {
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }

    public static Context getContext() {
        return applicationContext;
    }

    /** Selects the settings set; they are read from resources when the library first needs them. */
    public static synchronized void configureEnvironment(Environment env) {
        environment = env;
        config = null;
    }

    public static synchronized BaseConfig getConfig() {
        if (config == null) {
            switch (environment) {
                case DEVELOPMENT:
                    config = new DevelopmentConfig();
                    break;
                case SANDBOX:
                    config = new SandboxConfig();
                    break;
                default:
                    config = new ProductionConfig();
                    break;
            }
        }
        return config;
    }
}
