/*
 * Caches a view of the push client's current configuration and rebuilds it whenever the client
 * hands back a different config object.
 */
package app.push;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.config.BaseConfig;

/** Where the push REST API is and how requests to it authorise, from the configured environment. */
public final class PushConfig {

    private static PushConfig instance;

    private final BaseConfig config;
    public final String baseUrl;

    private PushConfig(BaseConfig config) {
        this.config = config;
        this.baseUrl = config.userEndpoint;
    }

    public static synchronized PushConfig getInstance() {
        BaseConfig config = AdpPushClient.getConfig();
        // Compared by identity, so a replaced config yields a new instance with a fresh baseUrl.
        if (instance == null || instance.config != config) {
            instance = new PushConfig(config);
        }
        return instance;
    }

    public String getAuthorization() {
        return config.accessKeyAy;
    }
}
