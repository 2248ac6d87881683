package com.pelrezo.instashop.ui.auth.otp;

import app.feature.CallLiveData;

import d9.a_2;

import e9.g_2;

/**
 * Every call to a() returns a new, empty CallLiveData.
 */
public final class OtpStoreFactory extends g_2 implements a_2 {
    public static final OtpStoreFactory INSTANCE = new OtpStoreFactory();

    public OtpStoreFactory() {
        super(0);
    }

    @Override
    public final Object a() {
        return new CallLiveData<>();
    }
}
