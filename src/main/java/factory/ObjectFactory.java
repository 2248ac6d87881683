/*
 * Implementations return a map object, typed only as Object, for a caller to fill.
 */
package factory;

/**
 * Stands in for the library factory interface app.viewutils.ViewUtilsBase implements: it makes
 * the map a builder fills.
 */
public interface ObjectFactory {
    Object createLinkedMap();
}
