/*
 * A no-argument Kotlin function object whose invoke returns a new OrderAdapter on each call;
 * OrdersActivity passes INSTANCE to lazy, so one adapter is built, on first use.
 */
package com.pelrezo.instashop.ui.orders;

import orders.OrderAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OrdersActivity$orderAdapter extends Lambda implements Function0 {
    public static final OrdersActivity$orderAdapter INSTANCE = new OrdersActivity$orderAdapter();

    public OrdersActivity$orderAdapter() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new OrderAdapter();
    }
}
