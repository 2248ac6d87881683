package ui.auth2;

import app.feature.CallLiveData;
import e9.g_2;

/**
 * Shared instance. Each a() call returns a new, empty CallLiveData.
 */
public final class ViewModelFactory extends g_2 implements d9.a_2 {
    public static final ViewModelFactory INSTANCE = new ViewModelFactory();

    public ViewModelFactory() {
        super(0);
    }

    @Override
    public final Object a() {
        return new CallLiveData<>();
    }
}
