// Stand-in for ConnectSDK's MediaControl capability: playback keys.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

/**
 * ConnectSDK's MediaControl also has seek, duration, position and play-state calls.
 */
public interface MediaControl {
    MediaControl getMediaControl();

    void play(ResponseListener<Object> listener);

    void pause(ResponseListener<Object> listener);

    void stop(ResponseListener<Object> listener);

    void rewind(ResponseListener<Object> listener);

    void fastForward(ResponseListener<Object> listener);
}
