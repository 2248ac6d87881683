package com.pelrezo.instashop.ui.auth.otp;

import app.feature.CallLiveData;

import d9.a_2;

import e9.g_2;

/**
 * Every call to a() returns a new, empty CallLiveData.
 */
public final class OtpCacheFactory extends g_2 implements a_2 {
    public static final OtpCacheFactory INSTANCE = new OtpCacheFactory();

    public OtpCacheFactory() {
        super(0);
    }

    @Override
    public final Object a() {
        return new CallLiveData<>();
    }
}
