/*
 * One method gives a value for a given Task, typed only as Object.
 */
package tasks;

/**
 * Stands in for the library callback that gives a value once a task is done.
 */
public interface TaskContinuation {
    Object getNoValue(Task task);
}
