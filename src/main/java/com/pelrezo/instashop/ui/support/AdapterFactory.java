package com.pelrezo.instashop.ui.support;

import adapters.MessagesAdapter;

import d9.a_2;

import e9.g_2;

/**
 * Returns a new MessagesAdapter on every call to a() and holds no state.
 */
public final class AdapterFactory extends g_2 implements a_2 {
    public static final AdapterFactory INSTANCE = new AdapterFactory();
    public AdapterFactory() {
        super(0);
    }

    @Override
    public final Object a() {
        return new MessagesAdapter();
    }
}
