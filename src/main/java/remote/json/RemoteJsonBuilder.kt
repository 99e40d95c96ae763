/*
 * Builds the JSON objects of a remote-control message protocol: pairing responses, modify
 * requests, device info and key presses. Each method starts from an empty JSONObject and chains
 * put calls, so every call returns a new object. No state is kept between calls.
 */
package remote.json

import app.lazy.ValuePair
import org.json.JSONArray
import org.json.JSONObject

class RemoteJsonBuilder {
    fun buildPairingResponse(
        deviceId: String,
        challengeType: Int,
        responseValue: String,
        pairingReqToken: Int
    ): JSONObject {
        return JSONObject()
            .put(
                "DEVICE_ID",
                deviceId
            )
            .put(
                "CHALLENGE_TYPE",
                challengeType
            )
            .put(
                "RESPONSE_VALUE",
                responseValue
            )
            .put(
                "PAIRING_REQ_TOKEN",
                pairingReqToken
            )
    }

    /**
     * REQUEST is always MODIFY, and the caller's inputName is stored under VALUE.
     */
    fun buildModifyRequest(inputName: String, hashval: Long): JSONObject {
        return JSONObject()
            .put(
                "REQUEST",
                "MODIFY"
            )
            .put(
                "VALUE",
                inputName
            )
            .put(
                "HASHVAL",
                hashval
            )
    }

    fun buildDeviceInfo(deviceName: String, deviceId: String): JSONObject {
        return JSONObject()
            .put(
                "DEVICE_NAME",
                deviceName
            )
            .put(
                "DEVICE_ID",
                deviceId
            )
    }

    /**
     * When keyAction is omitted it defaults to KeyActionDefaults.getKeyPress(). The pair's first
     * value becomes CODESET and its second becomes CODE.
     */
    fun buildKeyPress(
        codeSetAndCode: ValuePair<Int, Int>,
        keyAction: String = KeyActionDefaults.getKeyPress()
    ): JSONObject {
        val keyObject = JSONObject()
            .put(
                "CODESET",
                codeSetAndCode.first().toInt()
            )
            .put(
                "CODE",
                codeSetAndCode.second().toInt()
            )
            .put(
                "ACTION",
                keyAction
            )

        // Create KEYLIST array
        val keyList = JSONArray()
        // The key goes at index 0, so KEYLIST always holds exactly one entry, e.g.
        // {"KEYLIST":[{"CODESET":1,"CODE":5,"ACTION":...}]}.
        keyList.put(
            0,
            keyObject
        )

        return JSONObject()
            .put(
                "KEYLIST",
                keyList
            )
    }
}
