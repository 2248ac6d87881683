/*
 * Every script value reports its truth as a boxed Boolean through toBoolean.
 */
package app.viewutils;

/**
 * Stands in for a value of the measurement library's script engine, as ViewUtilsBase's reduce
 * and filter use it.
 */
public interface ScriptValue {
    Boolean toBoolean();
}
