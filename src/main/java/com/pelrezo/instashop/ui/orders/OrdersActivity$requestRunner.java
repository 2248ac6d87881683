/*
 * A no-argument Kotlin function object whose invoke returns a new CallLiveData on each call;
 * OrdersActivity passes INSTANCE to lazy, so requestRunner creates one on first access.
 */
package com.pelrezo.instashop.ui.orders;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.feature.CallLiveData;

public final class OrdersActivity$requestRunner extends Lambda implements Function0 {
    public static final OrdersActivity$requestRunner INSTANCE = new OrdersActivity$requestRunner();

    public OrdersActivity$requestRunner() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new CallLiveData<>();
    }
}
