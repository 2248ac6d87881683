/*
 * Declares an empty final class with no fields or methods.
 */
package com.lorredex.push;

public final class createNotificationEvent {
}
