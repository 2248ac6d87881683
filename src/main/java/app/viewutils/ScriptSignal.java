package app.viewutils;

/**
 * Stands in for the script engine's control values (break, continue, return), which ViewUtilsBase
 * treats as a failed evaluation.
 */
public interface ScriptSignal extends ScriptValue {
}
