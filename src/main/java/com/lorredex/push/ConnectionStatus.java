/*
 * Three realtime connection states, which subscribers receive as posts on the event bus.
 */
package com.lorredex.push;

/** State of the realtime (MQTT) connection, posted on the event bus. */
public enum ConnectionStatus {
    CONNECTING,
    CONNECTED,
    DISCONNECTED
}
