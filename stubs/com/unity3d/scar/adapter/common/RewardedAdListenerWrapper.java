// Stand-in for Unity SCAR adapter common type RewardedAdListenerWrapper; only passed through.
package com.unity3d.scar.adapter.common;

public interface RewardedAdListenerWrapper {
}
