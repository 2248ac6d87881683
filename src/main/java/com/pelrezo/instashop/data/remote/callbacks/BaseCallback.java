/*
 * Holds a response status and message, both starting as empty strings. A response counts as
 * successful only when status is exactly "ok", so "OK" or a null status gives false.
 */
package com.pelrezo.instashop.data.remote.callbacks;

public class BaseCallback {
    private final String status;

    private final String message;

    public BaseCallback() {
        this.status = "";
        this.message = "";
    }

    public final String getMessage() {
        return message;
    }

    public final String getStatus() {
        return status;
    }

    public final boolean isSuccess() {
        return "ok".equals(this.status);
    }
}
