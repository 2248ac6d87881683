package ui.auth2;

import app.feature.CallLiveData;
import kotlin.jvm.internal.Lambda;

/**
 * Shared instance. Each invoke() call returns a new, empty CallLiveData.
 */
public final class ViewModelFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final ViewModelFactory INSTANCE = new ViewModelFactory();

    public ViewModelFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return new CallLiveData<>();
    }
}
