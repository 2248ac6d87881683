/*
 * A scope to which a script value is handed and which gives back its evaluated value.
 */
package app.viewutils;

/**
 * Stands in for the script engine's scope, which evaluates a value in it.
 */
public interface ScriptScope {
    ScriptValue evaluate(ScriptValue value);
}
