/*
 * A no-argument Kotlin function object whose invoke returns a new StatusAdapter on each call;
 * OrdersActivity passes INSTANCE to lazy, so one adapter is built, on first use.
 */
package com.pelrezo.instashop.ui.orders;

import adapters.StatusAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OrdersActivity$statusAdapter extends Lambda implements Function0 {
    public static final OrdersActivity$statusAdapter INSTANCE = new OrdersActivity$statusAdapter();

    public OrdersActivity$statusAdapter() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new StatusAdapter();
    }
}
