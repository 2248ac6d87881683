/*
 * Pairs a saved-state owner with a new SavedStateRegistry and runs its restore and save steps.
 * Method a restores state and must run while the owner's lifecycle is still INITIALIZED; method b
 * later writes the registry's state into an outgoing Bundle.
 */
package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import java.util.Map;

public final class c_2 {
    public final SavedStateRegistryOwner a;
    public final SavedStateRegistry b;

    public c_2(SavedStateRegistryOwner a) {
        this.a = a;
        this.b = new SavedStateRegistry();
    }

    public final void a(Bundle savedState) {
        Lifecycle lifecycle = this.a.getLifecycle();
        // Any state past INITIALIZED throws, so the Recreator observer is added and the restore
        // happens before the lifecycle moves on.
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }
        lifecycle.addObserver(new Recreator(this.a));
        SavedStateRegistry registry = this.b;
        registry.performRestore(lifecycle, savedState);
    }

    public final void b(Bundle outBundle) {
        SavedStateRegistry registry = this.b;
        // The caller supplies the Bundle; the registry fills it in place.
        registry.performSave(outBundle);
    }
}
