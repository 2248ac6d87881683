package ipc.wrapper;

import android.os.IBinder;

import com.google.android.gms.internal.common.zza;

/**
 * @see ObjectWrapperStub
 */
public final class ObjectWrapperProxy extends zza implements ObjectWrapper {
    /**
     * @param in remote binder, as handed over by {@link ObjectWrapperStub#asInterface(IBinder)}
     */
    public ObjectWrapperProxy(IBinder in) {
        // Must equal the stub's descriptor, or calls between them will not match.
        super(in, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
