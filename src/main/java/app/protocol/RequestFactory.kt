/*
 * Builds the HotBoxRequest for a message code and input mode, choosing between a device-list
 * query, GotoLive custom events, button events and keyboard events.
 */
package app.protocol

class RequestFactory {
    private val keyboardNumMode = "KEYBOARD_NUM_MODE"
    private val searchMode = "SEARCH_MODE"
    private val normalMode = "NORMAL_MODE"

    fun createRequest(
        msgCode: String,
        mode: String?,
        sourceBox: String,
        targetBox: String
    ): HotBoxRequest {
        var req: HotBoxRequest? = null

        // getDevices is checked before mode, so it is built whatever the mode is, even null.
        if (msgCode == "getDevices") {
            req = HotBoxRequest(msgCode, "", "GetMultiRoom",
                "", sourceBox, targetBox
            )
        } else if (mode == normalMode || mode == keyboardNumMode) {
            // In normal or numeric-keyboard mode only 63281 and "search" become CustomEvent
            // requests; any other code is sent as a ButtonEvent carrying the code itself.
            if (msgCode == "63281") {
                req = HotBoxRequest(msgCode, "GotoLive",
                    "CustomEvent", "1,zapdigit", sourceBox, targetBox
                )
            } else if (msgCode == "search") {
                // The search request sends an empty code.
                req = HotBoxRequest("", "GotoLive",
                    "CustomEvent", "BasicSearch", sourceBox, targetBox
                )
            } else {
                req = HotBoxRequest(msgCode, "",
                    "ButtonEvent", "", sourceBox, targetBox
                )
            }
        } else if (mode == searchMode) {
            req = HotBoxRequest(msgCode, "",
                "KeyboardEvent", "", sourceBox, targetBox
            )
        }

        // Reached when the code isn't getDevices and mode is null or unrecognised, e.g. mode "FOO"
        // with code "5" throws.
        if (req == null) {
            throw Exception("req object isn't initialized!")
        }

        return req
    }
}
