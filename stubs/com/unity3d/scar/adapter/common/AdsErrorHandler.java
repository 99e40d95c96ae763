// Stand-in for Unity SCAR adapter common type AdsErrorHandler; only passed through by the app's code.
package com.unity3d.scar.adapter.common;

public interface AdsErrorHandler {
}
