/*
 * Base entry for the device list, holding a mutable display name and an IP address that is
 * optional at construction.
 */
package app.remote.devices

open class DeviceListItem(
    var name: String,
    var ipAddress: String = ""
)
