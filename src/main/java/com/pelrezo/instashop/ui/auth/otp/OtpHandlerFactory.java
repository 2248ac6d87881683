package com.pelrezo.instashop.ui.auth.otp;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Every call to invoke() returns a new Handler bound to the main looper.
 */
public final class OtpHandlerFactory extends Lambda implements Function0 {
    public static final OtpHandlerFactory INSTANCE = new OtpHandlerFactory();

    public OtpHandlerFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new Handler(Looper.getMainLooper());
    }
}
