/*
 * Supplies the empty CallLiveData held by OtpActivity's submitRequest, which submitOtp loads the
 * register or reset-password call into; the lazy invokes it once per activity.
 */
package com.pelrezo.instashop.ui.auth.otp;

import app.feature.CallLiveData;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Every call to invoke() returns a new, empty CallLiveData.
 */
public final class OtpStoreFactory extends Lambda implements Function0 {
    public static final OtpStoreFactory INSTANCE = new OtpStoreFactory();

    public OtpStoreFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new CallLiveData<>();
    }
}
