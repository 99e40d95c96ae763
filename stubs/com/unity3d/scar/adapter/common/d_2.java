// Stand-in for Unity SCAR adapter common type d_2 (ads error handler); only passed through by the app's code.
package com.unity3d.scar.adapter.common;

public interface d_2 {
}
