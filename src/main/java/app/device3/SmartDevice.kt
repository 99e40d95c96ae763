/*
 * Models a device list entry with an id, a name and an on/off status; equality and hashing use all
 * three, so entries differing only in status are distinct.
 */
package app.device3

import app.remote.devices.DeviceListItem

class SmartDevice(
    val deviceId: String,
    private val deviceName: String,
    val deviceStatus: Boolean
) : DeviceListItem(deviceName){

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is SmartDevice) return false
        if (deviceId != o.deviceId) return false
        return if (deviceName != o.deviceName) false else deviceStatus == o.deviceStatus
    }

    override fun hashCode(): Int {
        var result = deviceId.hashCode()
        result = 31 * result + deviceName.hashCode()
        // Status adds 1 or 0; e.g. id hash 5, name hash 7 and status true give (5*31+7)*31+1 =
        // 5023.
        result = 31 * result + if (deviceStatus) 1 else 0
        return result
    }

    override fun toString(): String {
        return "HotSmartDevice(deviceId=$deviceId, deviceName=$deviceName, deviceStatus=$deviceStatus)"
    }
}
