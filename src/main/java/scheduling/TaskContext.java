/*
 * Per-task settings: a mode value and a hook that TaskRunnable calls after each task.
 */
package scheduling;

public interface TaskContext {
    void afterTask();

    int taskMode();
}
