// Stand-in for ConnectSDK's WebAppSession (only its MessageListener type is used, as a command ResponseListener).
package com.connectsdk.service.sessions;

import com.connectsdk.service.capability.listeners.ResponseListener;

public class WebAppSession {
    private WebAppSession() {
    }

    public interface MessageListener extends ResponseListener<Object> {
        void onMessage(Object message);
    }
}
