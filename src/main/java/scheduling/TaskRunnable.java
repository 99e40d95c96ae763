/*
 * Wraps a plain Runnable as a ScheduledTask so that it carries a submit time and a TaskContext.
 */
package scheduling;

import kotlinx.coroutines.DebugStringsKt;

public final class TaskRunnable extends ScheduledTask {
    public final Runnable block;

    public TaskRunnable(Runnable block, long submitTime, TaskContext taskContext) {
        super(submitTime, taskContext);
        this.block = block;
    }

    @Override
    public void run() {
        try {
            this.block.run();
        } finally {
            // Runs in finally, so the context is told the task ended even when the block throws.
            // The exception still propagates.
            this.taskContext.afterTask();
        }
    }

    @Override
    public String toString() {
        // Gives a string of the form Task[Name@hex, submitTime, context], using the wrapped
        // block's class name and address.
        return "Task[" + DebugStringsKt.getClassSimpleName(this.block) + '@' + DebugStringsKt.getHexAddress(this.block) + ", " + this.submitTime + ", " + this.taskContext + ']';
    }
}
