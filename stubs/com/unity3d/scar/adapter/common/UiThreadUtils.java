// Stand-in for Unity SCAR adapter common class UiThreadUtils: runs a task on the UI thread.
package com.unity3d.scar.adapter.common;

import android.os.Handler;
import android.os.Looper;

public class UiThreadUtils {
    private UiThreadUtils() {
    }

    public static void runOnUiThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
