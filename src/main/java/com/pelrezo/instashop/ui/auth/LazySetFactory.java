package com.pelrezo.instashop.ui.auth;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import app.feature.CallLiveData;

/**
 * Класс {@code LazySetFactory} представляет собой фабрику для создания экземпляров
 * {@link CallLiveData} с использованием ленивого подхода.
 * <p>
 * Он передаётся ленивому значению в {@link LoginGoogleActivity}, которое
 * создаёт объект только при первом обращении.
 */
public final class LazySetFactory extends Lambda implements Function0 {

    /**
     * Константа, представляющая единственный экземпляр класса {@code LazySetFactory}.
     */
    public static final LazySetFactory INSTANCE = new LazySetFactory();

    public LazySetFactory() {
        super(0);
    }

    /**
     * Создает и возвращает новый экземпляр {@link CallLiveData}.
     *
     * @return Новый экземпляр {@link CallLiveData}.
     */
    @Override
    public final Object invoke() {
        // Each call returns a new instance. INSTANCE itself holds no state, so sharing it is fine.
        return new CallLiveData<>();
    }
}
