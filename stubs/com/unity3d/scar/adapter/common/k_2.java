// Stand-in for Unity SCAR adapter common class k_2: runs a task on the UI thread.
package com.unity3d.scar.adapter.common;

import android.os.Handler;
import android.os.Looper;

public class k_2 {
    private k_2() {
    }

    public static void a(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
