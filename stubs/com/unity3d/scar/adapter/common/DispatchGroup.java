// Stand-in for Unity SCAR adapter common class DispatchGroup: counts entered tasks and runs the notify action when all have left.
package com.unity3d.scar.adapter.common;

public class DispatchGroup {
    private int count;
    private Runnable action;

    public DispatchGroup() {
    }

    public synchronized void enter() {
        count++;
    }

    public void leave() {
        Runnable run = null;
        synchronized (this) {
            count--;
            if (count <= 0 && action != null) {
                run = action;
                action = null;
            }
        }
        if (run != null) {
            run.run();
        }
    }

    /** Runs r once every entered task has left (at once if none is pending). */
    public void notify(Runnable r) {
        synchronized (this) {
            if (count > 0) {
                action = r;
                return;
            }
        }
        r.run();
    }
}
