/*
 * Reordering the constants changes their ordinals. methodName returns the constant's name, e.g.
 * "PATCH".
 */
package app.push;

/** HTTP methods of the push REST API, in the order HttpClient switches on their ordinals. */
public enum ConnectionManager {
    GET,
    POST,
    PUT,
    PATCH,
    DELETE;

    public String methodName() {
        return name();
    }
}
