/*
 * Holds a single integer resource identifier constant for the saved-state package.
 */
package androidx.savedstate;

public final class a_2 {
    public static final int view_tree_saved_state_registry_owner = 2131296882;
}
