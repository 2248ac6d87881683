/*
 * Enumerates three operation kinds: message, event and track.
 */
package app.push.internal;

/**
 * Operation types.
 * 
 */
public enum EventType {
    
    message,
    event,
    track
}
