/*
 * Declares a binder interface tied to one descriptor string; asInterface returns the local object
 * when the binder is in this process, otherwise a proxy over the remote binder.
 */
package ipc.wrapper;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.common.zzb;

/**
 * 标记接口，对象的表示接口。encapsulate - 将某对象的具体实现隐藏在某类中，以提供对外的抽象接口
 *
 * @see ObjectWrapperStub
 */
public interface ObjectWrapper extends IInterface {
    /**
     * @see ObjectWrapperProxy
     */
    abstract class ObjectWrapperStub extends zzb implements ObjectWrapper {
        public static ObjectWrapper asInterface(IBinder iBinder) {
            // A null binder gives null, not a proxy, so callers must check.
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (queryLocalInterface instanceof ObjectWrapper) {
                return (ObjectWrapper) queryLocalInterface;
            }
            return new ObjectWrapperProxy(iBinder);
        }

        public ObjectWrapperStub() {
            // Same descriptor as the proxy, so local lookups and remote calls match.
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }
    }
}
