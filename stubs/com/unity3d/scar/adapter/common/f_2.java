// Stand-in for Unity SCAR adapter common type f_2 (the SCAR adapter interface).
package com.unity3d.scar.adapter.common;

public interface f_2 {
}
