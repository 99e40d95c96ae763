// Stand-in for ConnectSDK's KeyControl capability: navigation keys.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface KeyControl {
    /**
     * Only ENTER exists here; ConnectSDK's KeyCode also has NUM_0 to NUM_9 and DASH.
     */
    enum KeyCode {
        ENTER
    }

    KeyControl getKeyControl();

    void up(ResponseListener<Object> listener);

    void down(ResponseListener<Object> listener);

    void left(ResponseListener<Object> listener);

    void right(ResponseListener<Object> listener);

    void ok(ResponseListener<Object> listener);

    void back(ResponseListener<Object> listener);

    void home(ResponseListener<Object> listener);

    void sendKeyCode(KeyCode keyCode, ResponseListener<Object> listener);
}
