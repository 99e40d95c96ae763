// Stand-in for ConnectSDK's VolumeControl capability.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

/**
 * ConnectSDK's VolumeControl also gets, sets and subscribes to volume and mute.
 */
public interface VolumeControl {
    VolumeControl getVolumeControl();

    void volumeUp(ResponseListener<Object> listener);

    void volumeDown(ResponseListener<Object> listener);

    void setMute(boolean isMute, ResponseListener<Object> listener);
}
