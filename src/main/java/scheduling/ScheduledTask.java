/*
 * Base runnable for the scheduler. It carries the time it was submitted and its TaskContext, both
 * public and writable.
 */
package scheduling;

public abstract class ScheduledTask implements Runnable {
    public long submitTime;
    public TaskContext taskContext;

    public ScheduledTask(long submitTime, TaskContext taskContext) {
        this.submitTime = submitTime;
        this.taskContext = taskContext;
    }

    public ScheduledTask() {
        // The no-argument form uses time 0 and SchedulerDefaults.DEFAULT_CONTEXT.
        this(0L, SchedulerDefaults.DEFAULT_CONTEXT);
    }
}
