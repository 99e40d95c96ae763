// Stand-in for ConnectSDK's TextInputControl capability: typing into the TV.
package com.connectsdk.service.capability;

import com.connectsdk.core.TextInputStatusInfo;
import com.connectsdk.service.capability.listeners.ResponseListener;

public interface TextInputControl {
    interface TextInputStatusListener extends ResponseListener<TextInputStatusInfo> {
    }

    TextInputControl getTextInputControl();

    /**
     * Returns nothing here; ConnectSDK returns a subscription that can be unsubscribed.
     */
    void subscribeTextInputStatus(TextInputStatusListener listener);

    void sendText(String input);

    void sendEnter();

    void sendDelete();
}
