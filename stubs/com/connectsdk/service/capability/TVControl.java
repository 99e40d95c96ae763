// Stand-in for ConnectSDK's TVControl capability (channels).
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

/**
 * ConnectSDK's TVControl also sets and lists channels and handles 3D.
 */
public interface TVControl {
    TVControl getTVControl();

    void channelUp(ResponseListener<Object> listener);

    void channelDown(ResponseListener<Object> listener);
}
