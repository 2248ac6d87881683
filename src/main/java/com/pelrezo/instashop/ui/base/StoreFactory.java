/*
 * Supplies the empty CallLiveData held by BaseActivity's reviewRequest; kotlin.LazyKt.lazy gets
 * the shared INSTANCE and invokes it once per activity.
 */
package com.pelrezo.instashop.ui.base;

import app.feature.CallLiveData;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Every call to invoke() returns a new, empty CallLiveData.
 */
public final class StoreFactory extends Lambda implements Function0 {
    public static final StoreFactory INSTANCE = new StoreFactory();

    public StoreFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new CallLiveData<>();
    }
}
