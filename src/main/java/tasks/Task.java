package tasks;

/**
 * Stands in for the library task type app.viewutils.ViewUtilsBase is handed; it reads nothing
 * from it.
 */
public interface Task {
}
