package com.pelrezo.instashop.ui.support;

import d9.a_2;

import e9.g_2;

import app.feature.CallLiveData;

/**
 * Returns a new CallLiveData on every call to a() and holds no state.
 */
public final class MessagesRequestFactory extends g_2 implements a_2 {
    public static final MessagesRequestFactory INSTANCE = new MessagesRequestFactory();
    public MessagesRequestFactory() {
        super(0);
    }

    @Override
    public final Object a() {
        return new CallLiveData();
    }
}
