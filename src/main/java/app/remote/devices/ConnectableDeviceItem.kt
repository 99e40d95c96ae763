/*
 * Wraps a ConnectableDevice as a list entry, taking its friendly name and IP address once, at
 * construction.
 */
package app.remote.devices

import com.connectsdk.device.ConnectableDevice

class ConnectableDeviceItem(val device: ConnectableDevice) :
    DeviceListItem(device.friendlyName, device.ipAddress)
