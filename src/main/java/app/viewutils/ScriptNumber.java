/*
 * A script number wrapping a double, whose truth follows JavaScript rules.
 */
package app.viewutils;

/**
 * Stands in for the script engine's number value; as in JavaScript, 0 and NaN are false.
 */
public final class ScriptNumber implements ScriptValue {
    public final double value;

    public ScriptNumber(double value) {
        this.value = value;
    }

    @Override
    public final Boolean toBoolean() {
        // 0.5 is true; 0, -0.0 (equal to 0 in the comparison) and NaN are false.
        return value != 0 && !Double.isNaN(value);
    }
}
