// Stand-in for ConnectSDK's TextInputStatusInfo: the TV's text-input (keyboard) state as the TV reported it.
package com.connectsdk.core;

import org.json.JSONObject;

public class TextInputStatusInfo {
    private JSONObject rawData;

    public JSONObject getRawData() {
        return rawData;
    }

    public void setRawData(JSONObject rawData) {
        this.rawData = rawData;
    }
}
