/*
 * Holds a MAC and IP pair as a list item, passing the IP to the base.
 */
package app.net

import app.remote.devices.DeviceListItem

class DeviceAddress(mac: String, ip: String) : DeviceListItem("",ip) {
    val mac: String
    init {
        this.mac = mac
    }
}
