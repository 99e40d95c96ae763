/*
 * A list entry built from an explicit friendly name and IP, passed straight to the base.
 */
package app.remote.devices

class ManualDeviceItem(friendlyName: String, ip: String) :
    DeviceListItem(friendlyName, ip)
