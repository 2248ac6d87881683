/*
 * A growable list of script values in which a null entry is a hole. has and get treat holes,
 * negative indices and indices past the end alike, while length and indices count holes as
 * positions.
 */
package app.viewutils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the script engine's array value: a list that may have holes (indices without a
 * value), as ViewUtilsBase's reduce and filter walk it.
 */
public final class ScriptArray implements ScriptValue {
    private final List<ScriptValue> values = new ArrayList<>();

    public final int length() {
        return values.size();
    }

    public final boolean has(int index) {
        return index >= 0 && index < values.size() && values.get(index) != null;
    }

    /** The value at index, or null for a hole or an index past the end. */
    public final ScriptValue get(int index) {
        return has(index) ? values.get(index) : null;
    }

    /** Sets the value at index; the indices between the old end and index become holes. */
    public final void set(int index, ScriptValue value) {
        // Setting index 3 on an empty array grows it to length 4 with holes at 0 to 2; setting a
        // null value also makes a hole, and a negative index reaches List.set and throws.
        while (values.size() <= index) {
            values.add(null);
        }
        values.set(index, value);
    }

    /**
     * Every index from 0 to length - 1 is listed, holes included, so a walker must test has before
     * using get.
     */
    public final List<Integer> indices() {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            indices.add(i);
        }
        return indices;
    }

    @Override
    public final Boolean toBoolean() {
        // An array is always true, even when it is empty.
        return true;
    }
}
