// Stand-in for Unity SCAR adapter common type g_2 (interstitial load listener wrapper); only passed through.
package com.unity3d.scar.adapter.common;

public interface g_2 {
}
