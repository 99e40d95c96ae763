// Stand-in for Unity SCAR adapter common class a_2 (DispatchGroup): counts entered tasks and runs the notify action when all have left.
package com.unity3d.scar.adapter.common;

public class a_2 {
    private int count;
    private Runnable action;

    public a_2() {
    }

    /** enter */
    public synchronized void a() {
        count++;
    }

    /** leave */
    public void b() {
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

    /** notify: runs r once every entered task has left (at once if none is pending). */
    public void c(Runnable r) {
        synchronized (this) {
            if (count > 0) {
                action = r;
                return;
            }
        }
        r.run();
    }
}
