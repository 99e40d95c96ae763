// Stand-in for ConnectSDK's PowerControl capability.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface PowerControl {
    PowerControl getPowerControl();

    void powerOff(ResponseListener<Object> listener);

    void powerOn(ResponseListener<Object> listener);
}
