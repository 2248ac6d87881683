/*
 * Singleton no-argument function whose every invoke() returns a new, empty CallLiveData;
 * RegisterFragment passes it to lazy, so each fragment gets one instance.
 */
package app.register;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import app.feature.CallLiveData;

public final class AuthServiceFactory extends Lambda implements Function0 {
    public static final AuthServiceFactory INSTANCE = new AuthServiceFactory();

    public AuthServiceFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new CallLiveData<>();
    }
}
