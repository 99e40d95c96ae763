/*
 * TaskContext that holds a fixed task mode and does nothing when a task finishes.
 */
package scheduling;

final class BlockingTaskContext implements TaskContext {
    private final int taskMode;

    public BlockingTaskContext(int taskMode) {
        this.taskMode = taskMode;
    }

    @Override
    public void afterTask() {
    }

    @Override
    public int taskMode() {
        return this.taskMode;
    }
}
