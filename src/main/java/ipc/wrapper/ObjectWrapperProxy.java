package ipc.wrapper;

import android.os.IBinder;

import c5.BaseProxy;

/**
 * @see ObjectWrapperStub
 */
public final class ObjectWrapperProxy extends BaseProxy implements ObjectWrapper {
    /**
     * @param in remote binder, as handed over by {@link ObjectWrapperStub#asInterface(IBinder)}
     */
    public ObjectWrapperProxy(IBinder in) {
        // Must equal the stub's descriptor, or calls between them will not match.
        super(in, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
