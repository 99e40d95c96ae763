// Stand-in for Unity SCAR adapter common type h_2 (rewarded load listener wrapper); only passed through.
package com.unity3d.scar.adapter.common;

public interface h_2 {
}
