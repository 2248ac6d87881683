/*
 * Supplies the empty CallLiveData held by OtpActivity's resendRequest; kotlin.LazyKt.lazy gets the
 * shared INSTANCE and invokes it once per activity.
 */
package com.pelrezo.instashop.ui.auth.otp;

import app.feature.CallLiveData;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Every call to invoke() returns a new, empty CallLiveData.
 */
public final class OtpCacheFactory extends Lambda implements Function0 {
    public static final OtpCacheFactory INSTANCE = new OtpCacheFactory();

    public OtpCacheFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new CallLiveData<>();
    }
}
