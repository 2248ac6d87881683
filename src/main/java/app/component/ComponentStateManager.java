/*
 * Declares one operation that returns the enabled components as a list of strings.
 */
package app.component;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface ComponentStateManager {
    List<String> getEnabledComponents();

}
