package app.protocol

/**
 * JSON keys of the HOT box messages.
 */
object ProtocolKeys {
    /**
     * JSON keys are case-sensitive; changing a letter breaks every message that uses it.
     */
    @JvmStatic fun typeKey() = "Type"
    @JvmStatic fun sourceBoxKey() = "SourceBox"
    // Requests and replies are wrapped under "Data" (the device list reply reads "Data").
    @JvmStatic fun dataKey() = "Data"
    // The reply's "Data" is the device list array (DeviceListParser), so the token sits apart.
    @JvmStatic fun getOuterKey() = "Header"
    @JvmStatic fun getTokenKey() = "Token"
    @JvmStatic fun getValueKey() = "Value"
}
