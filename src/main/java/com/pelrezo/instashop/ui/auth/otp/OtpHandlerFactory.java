package com.pelrezo.instashop.ui.auth.otp;

import android.os.Handler;
import android.os.Looper;

import d9.a_2;

import e9.g_2;

/**
 * Every call to a() returns a new Handler bound to the main looper.
 */
public final class OtpHandlerFactory extends g_2 implements a_2 {
    public static final OtpHandlerFactory INSTANCE = new OtpHandlerFactory();

    public OtpHandlerFactory() {
        super(0);
    }

    @Override
    public final Object a() {
        return new Handler(Looper.getMainLooper());
    }
}
