// Stand-in for Unity SCAR adapter common type InterstitialAdListenerWrapper; only passed through.
package com.unity3d.scar.adapter.common;

public interface InterstitialAdListenerWrapper {
}
