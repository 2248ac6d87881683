/*
 * Has a single value, DeviceIdChange, so subscribers can pick out this event by its type.
 */
package com.lorredex.push;

/** Changes to the device's identity, posted on the event bus. */
public enum DeviceEvents {
    DeviceIdChange
}
