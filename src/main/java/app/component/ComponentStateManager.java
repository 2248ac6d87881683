package app.component;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface ComponentStateManager {
    List<String> getEnabledComponents();

    /**
     * Failures to change the state are reported as ComponentStateException.
     */
    void setComponentEnabled(Context context, ComponentName enabledComponent, int status) throws ComponentStateException;
}
