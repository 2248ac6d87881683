package com.pelrezo.instashop.ui.base;

import app.feature.CallLiveData;

import d9.a_2;

import e9.g_2;

/**
 * Every call to a() returns a new, empty CallLiveData.
 */
public final class StoreFactory extends g_2 implements a_2 {
    public static final StoreFactory INSTANCE = new StoreFactory();

    public StoreFactory() {
        super(0);
    }

    @Override
    public final Object a() {
        return new CallLiveData<>();
    }
}
