/*
 * Serialises a HotBoxRequest to a JSON string, nesting its type, code, boxes, event and data in an
 * inner object under the data key, with the token fixed to LAN.
 */
package app.protocol

import org.json.JSONException
import org.json.JSONObject

class RequestJsonBuilder {
    private val buttonEventKey = "ButtonEvent"
    private val pressKey = "Press"
    private val targetBoxKey = "TargetBox"
    private val eventKey = "Event"
    private val tokenKey = "Token"
    private val lanValue = "LAN"

    fun toJson(reqObj: HotBoxRequest): String {
        val json = JSONObject()
        try {
            val buttonEvent = JSONObject()
                .put(ProtocolKeys.typeKey(), reqObj.type)

            // Button events carry a numeric key code
            if (reqObj.type == buttonEventKey) {
                // A non-numeric code makes parseInt throw NumberFormatException, which the
                // JSONException catch below does not cover, so it leaves toJson.
                buttonEvent.put(pressKey, Integer.parseInt(reqObj.code))
            } else {
                buttonEvent.put(pressKey, reqObj.code)
            }

            buttonEvent.put(targetBoxKey, reqObj.targetBox)
                .put(ProtocolKeys.sourceBoxKey(), reqObj.sourceBox)
                .put(eventKey, reqObj.event)
                .put(ProtocolKeys.dataKey(), reqObj.data)
                .put(tokenKey, lanValue)

            json.put(ProtocolKeys.dataKey(), buttonEvent)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return json.toString()
    }
}
