/*
 * Runs the push library's realtime broker on this machine: the served Moquette MQTT broker on
 * loopback, anonymous, kept in memory, on the port the app's push config names (P_S_PD).
 */
package stubs.push;

import io.moquette.broker.Server;
import io.moquette.broker.config.IConfig;
import io.moquette.broker.config.MemoryConfig;

import java.io.IOException;
import java.util.Properties;

/**
 * Starts an embedded Moquette MQTT broker on loopback, with anonymous access and no persistence,
 * and returns a handle whose stop() shuts it down; main starts it on the port given as its first
 * argument, or 1883.
 */
public final class PushBroker {
    public static final int DEFAULT_PORT = 1883;

    private final Server server;

    private PushBroker(Server server) {
        this.server = server;
    }

    public static PushBroker start(int port) throws IOException {
        Properties properties = new Properties();
        properties.setProperty(IConfig.HOST_PROPERTY_NAME, "127.0.0.1");
        properties.setProperty(IConfig.PORT_PROPERTY_NAME, String.valueOf(port));
        properties.setProperty(IConfig.ALLOW_ANONYMOUS_PROPERTY_NAME, "true");
        properties.setProperty(IConfig.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
        Server server = new Server();
        server.startServer(new MemoryConfig(properties));
        return new PushBroker(server);
    }

    public void stop() {
        server.stopServer();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Push MQTT broker on tcp://127.0.0.1:" + port);
    }
}
