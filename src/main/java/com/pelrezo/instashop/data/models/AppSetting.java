/*
 * An empty model with no fields and only a no-argument constructor.
 */
package com.pelrezo.instashop.data.models;

public final class AppSetting {
    public AppSetting() {
    }
}
