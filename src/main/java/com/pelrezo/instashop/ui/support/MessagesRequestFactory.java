package com.pelrezo.instashop.ui.support;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import app.feature.CallLiveData;

/**
 * Returns a new CallLiveData on every call to invoke() and holds no state.
 */
public final class MessagesRequestFactory extends Lambda implements Function0 {
    public static final MessagesRequestFactory INSTANCE = new MessagesRequestFactory();
    public MessagesRequestFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new CallLiveData();
    }
}
