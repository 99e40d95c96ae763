// Stand-in for Unity SCAR adapter common type ScarAdapter, the SCAR adapter interface.
package com.unity3d.scar.adapter.common;

public interface ScarAdapter {
}
