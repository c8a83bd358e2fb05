/*
 * An empty interface that declares no methods of its own.
 */
package tasks;

public interface TaskExecutor {
}
