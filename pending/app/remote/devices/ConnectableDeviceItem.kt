package app.remote.devices

import com.connectsdk.device.ConnectableDevice

/**
 * Name and address are copied once at construction and do not follow the device.
 */
internal class ConnectableDeviceItem(val connectableDevice: ConnectableDevice) :
    DeviceListItem(connectableDevice.friendlyName, connectableDevice.ipAddress)
