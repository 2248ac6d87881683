package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.e_2;
import androidx.lifecycle.k_2;

import java.util.Map;

import collections.IterableMap;

public final class c_2 {
    public final d_2 a;
    public final b_2 b;

    public c_2(d_2 a) {
        this.a = a;
        this.b = new b_2();
    }

    /**
     * Must run while the lifecycle is still INITIALIZED, and only once per registry; either
     * violation throws. A null savedState restores nothing.
     */
    public final void a(Bundle savedState) {
        e_2 lifecycle = this.a.a();
        if (((k_2) lifecycle).b != e_2.c_2.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }
        lifecycle.a(new Recreator(this.a));
        b_2 registry = this.b;
        if (registry.c) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        if (savedState != null) {
            registry.b = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
        }
        lifecycle.a(new SavedStateRegistry$1(registry));
        registry.c = true;
    }

    /**
     * Restored entries are copied first, so entries no provider claims survive into the next save.
     * A provider's bundle replaces a restored entry with the same key.
     */
    public final void b(Bundle outBundle) {
        b_2 registry = this.b;
        Bundle components = new Bundle();
        Bundle restored = registry.b;
        if (restored != null) {
            components.putAll(restored);
        }
        // each registered provider saves its own bundle under its key
        IterableMap.EntryIterator iterator = registry.a_5.d();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            components.putBundle((String) entry.getKey(), ((b_2.b_3) entry.getValue()).a());
        }
        // Same key as the one read in a, so a later restore finds what is saved here.
        outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
    }
}
