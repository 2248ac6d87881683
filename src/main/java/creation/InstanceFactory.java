package creation;

/**
 * Stands in for a library interface app.viewutils.ViewUtilsBase implements; it calls none of its
 * members.
 */
public interface InstanceFactory {
}
