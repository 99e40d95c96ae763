/*
 * Turns a response's "Data" array of three-element [id, name, status] arrays into SmartDevice
 * objects.
 */
package app.protocol

import app.device3.SmartDevice
import org.json.JSONObject

class DeviceListParser {
    fun parseDevices(mainObject: JSONObject): ArrayList<SmartDevice> {
        // A missing or non-array "Data" throws out of the method, unlike errors in single entries.
        val dataArray = mainObject.getJSONArray("Data")
        val arraySize = dataArray.length()
        val deviceList = ArrayList<SmartDevice>()

        for (i in 0 until arraySize) {
            try {
                val deviceObject = dataArray.getJSONArray(i)
                val deviceId = deviceObject.get(0) as String
                val deviceName = deviceObject.get(1) as String
                val deviceStatus = deviceObject.get(2) as Boolean
                deviceList.add(SmartDevice(deviceId, deviceName, deviceStatus))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return deviceList
    }
}
