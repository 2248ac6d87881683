/*
 * A script value that can be called with a scope and a list of argument values, giving back a
 * value.
 */
package app.viewutils;

import java.util.List;

/**
 * Stands in for a callable value of the script engine.
 */
public interface ScriptFunction extends ScriptValue {
    ScriptValue call(ScriptScope scope, List<ScriptValue> args);
}
