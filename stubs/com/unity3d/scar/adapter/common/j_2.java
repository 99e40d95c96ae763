// Stand-in for Unity SCAR adapter common class j_2 (ScarAdapterBase): signal collector, loaded ads by placement, error handler.
package com.unity3d.scar.adapter.common;

import android.content.Context;

import app.device.AdMetadata;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class j_2 {
    /** the signal collector */
    protected Object a;
    /** loaded ads, by placement name */
    protected Map<String, Object> b = new ConcurrentHashMap<>();
    /** the error handler */
    protected d_2 d;

    public j_2(d_2 errorHandler) {
        this.d = errorHandler;
    }

    /** load an interstitial ad */
    public abstract void c(Context context, AdMetadata adMetadata, g_2 listener);

    /** load a rewarded ad */
    public abstract void e(Context context, AdMetadata adMetadata, h_2 listener);
}
