package com.pelrezo.instashop.ui.support;

import app.ui.support.MessageAdapter;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Returns a new MessageAdapter on every call to invoke() and holds no state.
 */
public final class AdapterFactory extends Lambda implements Function0 {
    public static final AdapterFactory INSTANCE = new AdapterFactory();
    public AdapterFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new MessageAdapter();
    }
}
